/*
 * Adapter for the scores ListView that draws each String[] row, name first and score second, into
 * the row_scores_flat layout. Rows alternate between two background drawables, and both texts use
 * the typeface taken from the owning DisplayScoresActivity.
 */
package com.elteria.setshot;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class ScoresAdapter extends ArrayAdapter {

	Context context = null;

	/**
	 * The same list DisplayScoresActivity refills, so notifyDataSetChanged picks up its changes.
	 */
	List rows = null;
	public Typeface typeface = null;

	ScoresAdapter(Context context, List rows) {
		super(context, R.layout.row_scores_flat, R.id.tvLine1, rows);
		this.context = context;
		this.rows = rows;
		// The context must be a DisplayScoresActivity whose typeface is already set; any other
		// context makes this cast throw.
		typeface = ((DisplayScoresActivity)context).typeface;
	}

	/**
	 * Two types are declared, but getItemViewType always returns 0, so only the type-0 layout is
	 * inflated.
	 */
	@SuppressWarnings("unused")
	@Override
	public int getViewTypeCount() {
		/** 
		 * Type count MUST include even IGNORED views.
		 * MUST be contiguous zero-based.
		 */
		return 2;
	}
	@SuppressWarnings("unused")
	@Override
	public int getItemViewType(int position) {
		/** 
		 * Must return zero-based int less than getViewTypeCount.
		 */
		return 0;
	}

	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View rowView, ViewGroup parent) {		
		View row = rowView;

		// Force each row to have the appropriate layout resource
		int type = getItemViewType(position);
		// Views handed back by the list are reused as they are; a new row is inflated only when
		// none is given.
		if (row == null) {
			switch (type) {
			case 0:
				LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.row_scores_flat, parent, false);
				break;
			}
		}

		// Get the row-specific data to pass to the suitable layout
		if (type != 1) {
			// Even positions take the first background and odd ones the second, giving striped
			// rows.
			if (position%2 == 0) {
				row.setBackgroundDrawable( context.getResources().getDrawable( R.drawable.shape_listrow0_bg ));
			} else {
				row.setBackgroundDrawable( context.getResources().getDrawable( R.drawable.shape_listrow1_bg ));			
			}

			TextView line1View = (TextView)row.findViewById(R.id.tvLine1);
			TextView line2View = (TextView)row.findViewById(R.id.tvLine2);
			
			line1View.setTypeface(typeface);
			line2View.setTypeface(typeface);

			// Index 0 of each row is the name and index 1 is the score.
			line1View.setText(((String[])rows.get(position))[0]);
			line2View.setText(((String[])rows.get(position))[1]);
		}

		return(row);
	}
}
