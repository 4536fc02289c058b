// Stand-in for the chart library's public API (not the real library): a series with its styles,
// selection state, axes and data.
package com.rentavan.charts;

public abstract class Series<S> {
    public enum SelectionMode { NONE, SERIES }

    private final S style, selectedStyle;
    private volatile boolean selected;
    private SelectionMode selectionMode = SelectionMode.NONE;
    private volatile SimpleDataAdapter<?, ?> dataAdapter;
    volatile ChartView chart;
    volatile Axis<?, ?> xAxis, yAxis;

    Series(S style, S selectedStyle) {
        this.style = style;
        this.selectedStyle = selectedStyle;
    }

    public S getStyle() { return style; }
    public S getSelectedStyle() { return selectedStyle; }

    public boolean isSelected() { return selected; }

    public void setSelected(boolean selected) {
        this.selected = selected;
        ChartView c = chart;
        if (c != null) c.postInvalidate();
    }

    public SelectionMode getSelectionMode() { return selectionMode; }
    public void setSelectionMode(SelectionMode mode) { selectionMode = mode; }

    public Axis<?, ?> getYAxis() { return yAxis; }

    public SimpleDataAdapter<?, ?> getDataAdapter() { return dataAdapter; }

    public void setDataAdapter(SimpleDataAdapter<?, ?> adapter) {
        dataAdapter = adapter;
        if (adapter != null) adapter.series = this;
        ChartView c = chart;
        if (c != null) c.dataChanged();
    }
}
