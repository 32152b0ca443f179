/*
 * Stand-in for GraphView 3.x (com.jjoe64.graphview.GraphViewSeries).
 */
package com.jjoe64.graphview;

/** One line of a graph: its points and how it is drawn. */
public class GraphViewSeries {

    /** A series' colour and line thickness. */
    public static class GraphViewSeriesStyle {
        public int color;
        public int thickness;

        public GraphViewSeriesStyle(int color, int thickness) {
            this.color = color;
            this.thickness = thickness;
        }
    }

    final String mDescription;
    final GraphViewSeriesStyle mStyle;
    final GraphView.GraphViewData[] mValues;

    public GraphViewSeries(String description, GraphViewSeriesStyle style, GraphView.GraphViewData[] values) {
        mDescription = description;
        mStyle = style != null ? style : new GraphViewSeriesStyle(0xff0077cc, 3);
        mValues = values;
    }
}
