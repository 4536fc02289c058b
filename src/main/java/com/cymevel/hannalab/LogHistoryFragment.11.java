package com.cymevel.hannalab;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import com.cymevel.hannalab.adapter.LogHistoryAdapter;
import com.cymevel.hannalab.helper.DatabaseConnector;
import com.cymevel.hannalab.model.Device;
import com.cymevel.hannalab.model.LogData;
import com.cymevel.hannalab.pdfboxx.PDFTableGenerator;
import com.tom_roush.pdfbox.exceptions.COSVisitorException;
import com.tom_roush.pdfbox.util.PDFBoxResourceLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class LogHistoryFragment extends Fragment implements AdapterView.OnItemClickListener,
        View.OnClickListener, AbsListView.OnScrollListener {
    private Button btnEditHistory, btnFilterHistory;
    private TextView txtNoData;
    private DBListener mDBListener;
    ManagerActivity managerActivity;
    AssetManager mngr;
    private LogHistoryAdapter logHistoryAdapter;
    private InputStream in, in2;
    int i = 1;

    /**
     * Deletes the selected log sessions in the background, then removes them from the adapter on
     * the UI thread.
     */
    private class DeleteLog extends AsyncTask<Integer, Integer, Boolean> {
        private ProgressDialog ringProgressDialog;
        boolean isSelected = false;
        ArrayList<Integer> listIds = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // Clears the selection result and collected ids before the background pass fills them
            // again.
            isSelected = false;
            listIds.clear();
            // The dialog cannot be cancelled, but back still dismisses it and clears the field.
            // onPostExecute therefore null-checks it before dismissing.
            ringProgressDialog = new ProgressDialog(getActivity()) {
                @Override
                public void onBackPressed() {
                    ringProgressDialog.dismiss();
                    ringProgressDialog = null;
                }
            };

            ringProgressDialog.setTitle("Please wait ...");
            ringProgressDialog.setMessage("Deleting selected logs");
            ringProgressDialog.setCancelable(false);
            ringProgressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            deleteLogHistory();
            return true;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (!isSelected) {
                Toast.makeText(getActivity(), R.string.select_data_delete, Toast.LENGTH_SHORT).show();
            }
            // The index advances only when nothing is removed, because removeItem shifts later
            // rows down onto the current index. This must run after deleteLogHistory, which still
            // needs the selection flags to delete the rows from the database.
            for (int i = 0; i < logHistoryAdapter.getCount(); ) {
                if (logHistoryAdapter.getItem(i).isSelected()) {
                    logHistoryAdapter.removeItem(i);
                } else {
                    i++;
                }
            }
            logHistoryAdapter.notifyDataSetChanged();
            // With the list now empty, editing and filtering are disabled and the no-data text is
            // shown.
            if (logHistoryAdapter.getCount() <= 0) {
                btnEditHistory.setEnabled(false);
                btnFilterHistory.setEnabled(false);
                txtNoData.setVisibility(View.VISIBLE);
            }
            // Leaves edit mode and rebuilds the list from the saved sensor filter after the
            // removal.
            editLogHistoryRecords(false);
            prepareLogHistoryBasedOnAppliedFilter(readSelectedSensorPreferences());
            Log.e("SEL PROBE", managerActivity.readSelectedSensorPreferences());
            if (ringProgressDialog != null) {
                ringProgressDialog.dismiss();
                ringProgressDialog = null;
            }
        }

        private void deleteLogHistory() {
            DatabaseConnector db = new DatabaseConnector(getActivity());
            // Deletes each selected session from the database by id but leaves the adapter
            // untouched. The rows are removed from the list in onPostExecute.
            for (int i = 0; i < logHistoryAdapter.getCount(); i++) {
                if (logHistoryAdapter.getItem(i).isSelected()) {
                    Log.e("DELETE IS SELECTED", logHistoryAdapter.getItem(i).getId() + " " + String.valueOf(i));
                    db.deleteLogSession(logHistoryAdapter.getItem(i).getId());
                    // Only this line sets isSelected, so with no selected row onPostExecute shows
                    // the select-first toast and deletes nothing.
                    isSelected = true;
                } else {
                    Log.e("DELETE NOT SELECTED", logHistoryAdapter.getItem(i).getId() + " " + String.valueOf(i));
                }
            }
        }
    }

    /**
     * Builds a single PDF with its own progress dialog and offers it through a share chooser.
     */
    public class PdfboxGenerationTaski extends AsyncTask<Void, Void, String> {
        String filename;
        ArrayList<List<LogData>> lists;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            pdia = new ProgressDialog(getActivity());
            pdia.setMessage("Creating PDF...");
            pdia.show();
            pdia.setCancelable(false);
            pdia.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                PDFBoxResourceLoader.init(getActivity());
                try {
                    mngr = getActivity().getAssets();
                    in = mngr.open("logo_hannah.png");
                    in2 = mngr.open("hannablue.jpg");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    PDFTableGenerator pdfTableGenerator = new PDFTableGenerator();
                    // Any exception leaves filename null, and onPostExecute then skips sharing. If
                    // an asset fails to open, its stream is passed on as it stands.
                    filename = pdfTableGenerator.generatePDF(getActivity(), setupPDFData(), in, in2, mdeviceInfo, mdeviceInfo.pName);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (COSVisitorException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return filename;
        }

        @Override
        protected void onPostExecute(String filename) {
            // pdia is a shared fragment field. It is cleared after dismissal so a later task
            // creates a fresh dialog.
            if (pdia != null) {
                pdia.dismiss();
                pdia = null;
            }

            Intent intentShareEmail = new Intent(Intent.ACTION_SEND);
            intentShareEmail.setType("application/pdf");
            intentShareEmail.putExtra(Intent.EXTRA_EMAIL, "");
            intentShareEmail.putExtra(Intent.EXTRA_SUBJECT, "Hanna Data Log");
            intentShareEmail.putExtra(Intent.EXTRA_TEXT, "Hanna pH Data");

            if (filename != null) {
                File file = new File(filename);
                // The authority read from R.string.file_provider must match a FileProvider
                // declared in the manifest. Otherwise getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getString(R.string.file_provider), file);
                intentShareEmail.putExtra(Intent.EXTRA_STREAM, uri);
                Intent chooser = Intent.createChooser(intentShareEmail, "Send File");
                startActivity(chooser);
            }

        }
    }


    Device mdeviceInfo;

    ProgressDialog pdia;

    /**
     * Builds the PDF with generatePDFmultiple and reports progress through the dialog owned by
     * mDBListener.
     */
    public class PdfboxGenerationTask extends AsyncTask<Void, Void, String> {
        String filename;
        ArrayList<List<LogData>> lists;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            mDBListener.showDialog(getActivity());
            mDBListener.updateDialogProgress(0);

        }

        @Override
        protected String doInBackground(Void... params) {

            try {
                PDFBoxResourceLoader.init(getActivity());
                try {
                    mngr = getActivity().getAssets();
                    in = mngr.open("logo_hannah.png");
                    in2 = mngr.open("hannablue.jpg");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    PDFTableGenerator pdfTableGenerator = new PDFTableGenerator();
                    // If the generator returns null, getAbsolutePath throws. The outer catch
                    // handles it and filename stays null.
                    filename = pdfTableGenerator.generatePDFmultiple(mDBListener, getActivity(), setupPDFData(), in, in2, mdeviceInfo, mdeviceInfo.pName, 0, 100, 0.0).getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (COSVisitorException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return filename;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String filename) {
            // The progress dialog is closed whether or not a file was produced.
            mDBListener.dismissDialog();

            Intent intentShareEmail = new Intent(Intent.ACTION_SEND);
            intentShareEmail.setType("application/pdf");
            intentShareEmail.putExtra(Intent.EXTRA_EMAIL, "");
            intentShareEmail.putExtra(Intent.EXTRA_SUBJECT, "Hanna Data Log");
            intentShareEmail.putExtra(Intent.EXTRA_TEXT, "Hanna pH Data");

            if (filename != null) {
                File file = new File(filename);
                Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getString(R.string.file_provider), file);
                intentShareEmail.putExtra(Intent.EXTRA_STREAM, uri);
                Intent chooser = Intent.createChooser(intentShareEmail, "Send File");
                startActivity(chooser);
            }

        }
    }

}
