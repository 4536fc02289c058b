package com.rentavan.charts.internal;

import com.rentavan.charts.GLSurfaceView;
import com.rentavan.charts.GLTextureView;

/**
 * A shared interface for renderers used by the ShinobiChart.
 */
interface ChartRenderer extends GLSurfaceView.Renderer, GLTextureView.Renderer
{
}
