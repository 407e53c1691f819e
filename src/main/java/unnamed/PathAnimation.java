/*
 * Animates the entries of a ChartView's data sets along straight lines between a start point and
 * their current coordinates. animateIn or animateOut sets the easing mode, computePoints builds
 * the start and end points, and prepare turns each pair into a PathMeasure and gives each entry a
 * start time. tick then moves every entry along its line, fades set alpha when scaleFactor is not
 * -1, and reposts itself every 20 ms through tickAction until duration has passed, after which it
 * runs endAction. The same ChartSet objects are modified in place and returned.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;

import com.db.chart.model.ChartSet;
import com.db.chart.view.ChartView;

import java.util.ArrayList;

public class PathAnimation {
	private Easing easing;
	private float[] totals;
	private PathMeasure[][] pathMeasures;
	private long duration;
	private long[] entryStarts;
	private long[] entryElapsed;
	private long elapsed;
	private long startTime;
	private int offset;
	private int scaleFactor;
	private int[] overlapOrder;
	private float overlap;
	private boolean looping;
	private boolean animating;
	private Runnable endAction;
	/**
	 * Each frame advances the chart data and then invalidates the view so the moved entries are
	 * redrawn.
	 */
	private Runnable tickAction = new Runnable() {
		@Override
		public void run() {
			tick(chartView.getData());
			chartView.invalidate();
		}
	};
	private ChartView chartView;

	private float pivotX;
	private float pivotY;

	//-------------------------------------------------------
	// Private
	//-------------------------------------------------------

	
	/**
	 * Prepare animation.
	 */
	private ArrayList<ChartSet> prepare(ChartView chartView, ArrayList<float[][]> prevPoints, ArrayList<float[][]> nextPoints) {

        int nSeries = prevPoints.size();
		int nEntries = prevPoints.get(0).length;
		this.chartView = chartView;
		this.entryElapsed = new long[nEntries];
		
		if (this.overlapOrder == null) {

			this.overlapOrder = new int[nEntries];
			
			for(int i = 0; i < this.overlapOrder.length; i++) {
				this.overlapOrder[i] = i;
			}
			
		} else {
			
			// A supplied overlapOrder must have exactly one slot per entry, otherwise
			// IllegalArgumentException is thrown.
			if(this.overlapOrder.length != nEntries) 
				throw new IllegalArgumentException("Size of overlap order different than set's entries size.");
		}
		
		// offset is each entry's own animation length in ms: duration/n plus overlap times the
		// remainder. For a duration of 1000, 4 entries and overlap 0.5, it is 250 + 750 * 0.5 =
		// 625.
		this.offset = (int) ((this.duration / nEntries) +  
				((this.duration - (this.duration / nEntries)) * this.overlap));
		
		this.pathMeasures = new PathMeasure[nSeries][nEntries];
		
		for (int j = 0; j < nSeries; j++) {
			
			for (int i = 0; i < nEntries; i++) {
				
				Path path = new Path();
	    		path.moveTo(prevPoints.get(j)[i][0], prevPoints.get(j)[i][1]);
	    		path.lineTo(nextPoints.get(j)[i][0], nextPoints.get(j)[i][1]);
	    		
	    		this.pathMeasures[j][i] = new PathMeasure(path, false);
			}
			
		}

		this.entryStarts = new long[nEntries];
		this.startTime = System.currentTimeMillis();
		
		// Slots are staggered by duration/n and pulled earlier by overlap; with the numbers above,
		// slot 2 starts at 500 - 0.5 * 500 = 250 ms. overlapOrder[i] picks which entry gets slot
		// i.
		for (int i = 0; i < nEntries; i++) { 
			
			long currentStart = this.startTime + (i * (this.duration / nEntries)); 
			this.entryStarts[this.overlapOrder[i]] = currentStart - 
					(long)(this.overlap * (currentStart - this.startTime));	
			
		}		
		
		this.animating = true;
		return tick(this.chartView.getData());
	}

	
	/**
	 * Compute animation points.
	 */
	private ArrayList<ChartSet> computePoints(ChartView chartView) {
		
		ArrayList<ChartSet> data = chartView.getData();
		
		// A pivot of -1 means the chart's zero position. Otherwise the pivot is a fraction of the
		// inner width from the left, or of the inner height up from the bottom. With left 100,
		// right 500 and pivotX 0.25, startX is 200.
		float startX = (this.pivotX != -1) ? chartView.getInnerChartLeft() + 
				((chartView.getInnerChartRight() - chartView.getInnerChartLeft())
						* this.pivotX) : chartView.getZeroPosition();
				
		float startY = (this.pivotY != -1) ? chartView.getInnerChartBottom() - 
				((chartView.getInnerChartBottom() - chartView.getInnerChartTop()) 
						* this.pivotY) : chartView.getZeroPosition();
		
		int sz = data.size();
		int nEntries = data.get(0).size();
		
		this.totals = new float[sz];
		ArrayList<float[][]> newInitial = new ArrayList<float[][]>(sz);
		ArrayList<float[][]> newEnd = new ArrayList<float[][]>(sz);
		
		for (int i = 0; i < sz; i++) {
			
			this.totals[i] = data.get(i).getAlpha();
			
			float[][] initLine = new float[nEntries][2];
			float[][] endLine = new float[nEntries][2];
			
			for (int j = 0; j < nEntries; j++) {
				
				// Without a pivot, a vertical chart keeps each entry's x and a horizontal chart
				// keeps its y, so entries move along one axis only.
				if (this.pivotX == -1 && chartView.getOrientation() == ChartView.Orientation.VERTICAL)
					initLine[j][0] = data.get(i).getEntry(j).getX();
				else
					initLine[j][0] = startX;
				
				if (this.pivotY == -1 && chartView.getOrientation() == ChartView.Orientation.HORIZONTAL)
					initLine[j][1] = data.get(i).getEntry(j).getY();
				else
					initLine[j][1] = startY;
				
				endLine[j][0] = data.get(i).getEntry(j).getX();
				endLine[j][1] = data.get(i).getEntry(j).getY();
			}
			
			newInitial.add(initLine);
			newEnd.add(endLine);
		}
		
		/**
		 * 记录数据集起始位置以及结束位置.
		 */
		if (this.easing.getMode() == 0) {
			// Mode 0 runs from the start points to the data's coordinates. Any other mode reverses
			// the lines, so entries travel back to the start point.
			return prepare(chartView, newInitial, newEnd);
		} else {
			return prepare(chartView, newEnd, newInitial);
		}
		
	}
	
	
	//-------------------------------------------------------
	// Public
	//-------------------------------------------------------

	/**
	 * Start the entering animation.
	 */
	public ArrayList<ChartSet> animateIn(ChartView chartView) {
		
		this.easing.setMode(0);
		return computePoints(chartView);
	}

	
	/**
	 * Start the exiting animation.
	 */
	public ArrayList<ChartSet> animateOut(ChartView chartView) {
		
		this.easing.setMode(2);
		return computePoints(chartView);
	}
	
	
	private ArrayList<ChartSet> tick(ArrayList<ChartSet> data) {

        int nSeries = data.size();
		int nEntries = data.get(0).size();
		
		long now = System.currentTimeMillis();
		this.elapsed = (now - this.startTime);
		
		for (int i = 0; i < nEntries; i++) {
			
			// Entries whose start time is still ahead get 0 elapsed, so they stay at their line's
			// beginning.
			long msec = now - this.entryStarts[i];
			
			if (msec < 0) 
				this.entryElapsed[i] = 0;
			else
				this.entryElapsed[i] = msec;
			
		}
		
		if (this.elapsed > this.duration) this.elapsed = this.duration;
		
		float[] coord = new float[2];
		
		for (int j = 0; j < nSeries; j++) {
			
			for (int i = 0; i < nEntries; i++) {
				
				float animPercent = getPercentCompletion(i);
				
				// Alpha becomes eased progress times scaleFactor times the set's original alpha
				// held in totals. Mode 1, or a scaleFactor of -1, leaves alpha unchanged.
				if (this.scaleFactor != -1 && this.easing.getMode() != 1) {
					
					float animValue = this.easing.applyEasing(animPercent)
						* this.scaleFactor * this.totals[j];
					data.get(j).setAlpha(animValue);
				}
				
				// If sampling the path fails, the entry keeps its current coordinates.
				if (!getAnimationCoord(j, i, animPercent, coord)) {
					coord[0] = data.get(j).getEntry(i).getX();  
					coord[1] = data.get(j).getEntry(i).getY();
				}
				
				data.get(j).getEntry(i).setCoordinates(coord[0], coord[1]);
				
			}
					
		}
		
		// The final pass resets the timing, runs endAction and then clears animating.
		if (this.elapsed < this.duration && !this.looping) {
						
			this.chartView.postDelayed(tickAction,  20);
			this.elapsed += 20;

		} else {
			
			this.elapsed = 0;
			this.startTime = 0;
			
			if (this.endAction != null) 
				this.endAction.run();
			
			this.animating = false;

		}
		
		return data;
	}
	
	
	/**
	 * Get percent of animation completion (time) of entry i.
	 */
	private float getPercentCompletion(int i) {
		// Progress is measured against offset, not duration. It reaches 1 after the entry's own
		// 625 ms in the example above and keeps growing after that.
		return (float) this.entryElapsed[i] / this.offset;
	}
	
	
	/**
	 * Sample coordinate based on animation percent completion.
	 */
	private boolean getAnimationCoord(int m, int i, float percent, float[] coord) {
		
		PathMeasure pathMeasure = this.pathMeasures[m][i];
		float length = this.pathMeasures[m][i].getLength();
	    
	    // The eased progress picks a distance along the line: on a 200-pixel path, an eased 0.5
	    // gives the point 100 pixels from the start.
	    return pathMeasure.getPosTan(this.easing.applyEasing(percent) * length, coord, null);
	}
	
	/**
	 * Check if is currently animating.
	 */
	public boolean isAnimating() {
		return this.animating;
	}
	
	/**
	 * Get post animation end action.
	 */
	public Runnable getEndAction() {
		return endAction;
	}

	/**
	 * Set post animation end action.
	 */
	public PathAnimation setEndAction(Runnable endAction) {
		this.endAction = endAction;
		return this;
	}
	
	
}
