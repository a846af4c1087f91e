/*
 * Collects x,y pairs as f objects into a pending list; endSeries copies that list into an array
 * and stores it as one series. build then creates a LabeledLineGraphView and passes each series,
 * wrapped in a g, to its a method. Points added after the last endSeries call are not included.
 * Names and h values come from the public constructor's arrays and are used only when the array
 * lengths match the series count.
 */
package com.wellalia.views;

import android.content.Context;
import android.graphics.Color;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.f;
import com.jjoe64.graphview.g;
import com.jjoe64.graphview.h;

import java.util.ArrayList;

public final class GraphBuilder {

	private String title;
	private Context context;
	private GraphView graphView;
	private ArrayList<f> currentSeries;
	private float barWidth;
	private ArrayList<f[]> allSeries;
	private String[] seriesNames;
	private h[] seriesStyles;
	
	
	private GraphBuilder(String title, Context cx) {
		this.title = title;
		context = cx;
		barWidth = 20;
		currentSeries = new ArrayList<f>();
		allSeries = new ArrayList<f[]>();		
	}
	
	public GraphBuilder(String title, String[] names, h[] styles, Context cx) {
		this(title, cx);
		seriesNames = names;
		seriesStyles = styles;
	}
	
	public final void addPoint(float x, float y) {		
		currentSeries.add(new f((float)x, y));
	}
	
	
	public final void endSeries() {
		if(currentSeries == null || currentSeries.isEmpty())
			throw new NullPointerException("lista dati vuota o nulla");
		// toArray copies the pending points, so clearing the list afterwards leaves the stored
		// series intact.
		allSeries.add(currentSeries.toArray(new f[currentSeries.size()]));
		currentSeries.clear();
	}
	
	public final GraphView build() {
		if(allSeries == null || allSeries.isEmpty())
			throw new NullPointerException("lista serie vuota o nulla");
		
		// barWidth is set to 20 in the private constructor, and the zero fallback yields the same
		// 20.
		graphView = new LabeledLineGraphView(context, title, 
				barWidth == 0 ? 20 : barWidth);
		
		for(int i = 0; i < allSeries.size(); i++) {
			// With matching names and no styles, every series gets the same green h. With matching
			// names and styles, each series gets its own. In any other case the series is added
			// without a name.
			if(seriesNames != null && seriesNames.length == allSeries.size() 
					&& seriesStyles == null){
				// named series with the default style
				graphView.a(new g(seriesNames[i], new h(Color.rgb(90, 250, 0)), allSeries.get(i)));
			} else if(seriesNames != null && seriesNames.length == allSeries.size()
					&& seriesStyles != null && seriesStyles.length == allSeries.size()){
				graphView.a(new g(seriesNames[i], seriesStyles[i], allSeries.get(i)));
			} else {
				graphView.a(new g(allSeries.get(i)));
			}						
		}			
		
		return graphView;
	}
		

	
}
