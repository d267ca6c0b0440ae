/*
 * Toggles between this list and a separate empty view according to the adapter's item count. A
 * single observer re-checks the count on change, insert and remove notifications and hides
 * whichever of the two views does not apply.
 */
package com.lorderel.pkgs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyViewRecyclerView extends RecyclerView {

	/**
	 * One observer instance is shared; setAdapter moves it from the old adapter to the new one.
	 */
	public RecyclerView.AdapterDataObserver adapterObserver = new EmptyViewObserver();

	public View emptyView;

	public EmptyViewRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	// Shows the empty view instead of the list while the adapter has no items
	public class EmptyViewObserver extends RecyclerView.AdapterDataObserver {
		@Override
		public void onChanged() {
			RecyclerView.Adapter adapter = getAdapter();
			// Does nothing until both an adapter and an empty view exist, and setEmptyView runs no
			// check itself, so the empty view has to be set before setAdapter for the first check
			// to take effect.
			if (adapter != null && emptyView != null) {
				if (adapter.getItemCount() == 0) {
					emptyView.setVisibility(View.VISIBLE);
					EmptyViewRecyclerView.this.setVisibility(View.GONE);
				} else {
					emptyView.setVisibility(View.GONE);
					EmptyViewRecyclerView.this.setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			onChanged();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			onChanged();
		}
	}

	@Override
	public void setAdapter(RecyclerView.Adapter adapter) {
		if (getAdapter() != null) {
			getAdapter().unregisterAdapterDataObserver(adapterObserver);
		}
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerAdapterDataObserver(adapterObserver);
		}
		// Runs the check once right away, so visibility matches the new adapter before any
		// notification arrives.
		adapterObserver.onChanged();
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
	}
}
