/*
 * Plain holder of table settings in points, plus the column list and cell text. Only getWidth,
 * getNumberOfColumns and getColumnsNamesAsArray compute anything, and each reads the columns list
 * on every call, so setColumns must come before them or they fail on a null list. No setter checks
 * its value or relates fields, and the list and array are kept by reference, so later changes to
 * them show through.
 */
package com.cymevel.hannalab.pdfboxx;

import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;

import java.util.List;

/**
 * Columns, rows and layout of a table drawn by PDFTableGenerator. It is filled through
 * TableBuilder. Sizes are in points; the table is as wide as its columns together.
 */
public class Table {

    // Table attributes
    private float margin;
    private float height;
    private PDRectangle pageSize;
    private boolean isLandscape;
    private float rowHeight;

    // font attributes
    private PDFont textFont;
    private float fontSize;

    // Content attributes
    private Integer numberOfRows;
    /**
     * Its order sets the column order used by getColumnsNamesAsArray and the order in which widths
     * are summed.
     */
    private List<Column> columns;
    /**
     * Not checked against columns or numberOfRows; its shape is whatever the caller passed.
     */
    private String[][] content;
    private float cellMargin;

    public int getNumberOfColumns() {
        return this.getColumns().size();
    }

    /**
     * Recomputed on each call rather than stored: columns of widths 100, 150 and 50 give 300, and
     * an empty list gives 0.
     */
    public float getWidth() {
        float tableWidth = 0f;
        for (Column column : columns) {
            tableWidth += column.getWidth();
        }
        return tableWidth;
    }

    public float getMargin() {
        return margin;
    }

    public void setMargin(float margin) {
        this.margin = margin;
    }

    public PDRectangle getPageSize() {
        return pageSize;
    }

    public void setPageSize(PDRectangle pageSize) {
        this.pageSize = pageSize;
    }

    public PDFont getTextFont() {
        return textFont;
    }

    public void setTextFont(PDFont textFont) {
        this.textFont = textFont;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * Copies the header names in list order into a new array; two columns named Temp and pH give
     * {Temp, pH}, and an empty list gives an empty array.
     */
    public String[] getColumnsNamesAsArray() {
        String[] columnNames = new String[getNumberOfColumns()];
        for (int i = 0; i < getNumberOfColumns(); i++) {
            columnNames[i] = columns.get(i).getName();
        }
        return columnNames;
    }

    public List<Column> getColumns() {
        return columns;
    }

    public void setColumns(List<Column> columns) {
        this.columns = columns;
    }

    public Integer getNumberOfRows() {
        return numberOfRows;
    }

    public void setNumberOfRows(Integer numberOfRows) {
        this.numberOfRows = numberOfRows;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getRowHeight() {
        return rowHeight;
    }

    public void setRowHeight(float rowHeight) {
        this.rowHeight = rowHeight;
    }

    public String[][] getContent() {
        return content;
    }

    public void setContent(String[][] content) {
        this.content = content;
    }

    public float getCellMargin() {
        return cellMargin;
    }

    public void setCellMargin(float cellMargin) {
        this.cellMargin = cellMargin;
    }

    public boolean isLandscape() {
        return isLandscape;
    }

    /**
     * Only stores the flag; pageSize is not changed here.
     */
    public void setLandscape(boolean isLandscape) {
        this.isLandscape = isLandscape;
    }
}
