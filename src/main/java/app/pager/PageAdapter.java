/*
 * Abstract adapter for a paged view: subclasses report the page count and whether a view belongs
 * to a page object. Each ViewGroup-typed lifecycle method forwards to a deprecated View-typed
 * counterpart, which by default either does nothing or throws. DataSetObservers are kept in
 * observable through registerObserver and unregisterObserver.
 */
package app.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class PageAdapter {
	public final DataSetObservable observable = new DataSetObservable();

	public abstract int getCount();

	public abstract boolean isViewFromObject(View view, Object object);

	@Deprecated
	public void startView(View parent) {
	}

	/**
	 * Override either this or instantiateView; the default forwards to instantiateView, whose own
	 * default throws UnsupportedOperationException.
	 */
	public Object instantiateItem(ViewGroup parent, int position) {
		return instantiateView(parent, position);
	}

	@Deprecated
	public Object instantiateView(View parent, int position) {
		throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
	}

	/**
	 * Same rule as instantiateItem: override this or destroyView.
	 */
	public void destroyItem(ViewGroup parent, int position, Object object) {
		destroyView(parent, position, object);
	}

	@Deprecated
	public void destroyView(View parent, int position, Object object) {
		throw new UnsupportedOperationException("Required method destroyItem was not overridden");
	}

	@Deprecated
	public void finishView(View parent) {
	}

	public void unregisterObserver(DataSetObserver observer) {
		this.observable.unregisterObserver(observer);
	}

	/**
	 * Returns 1.0 for every position unless overridden.
	 */
	public float getPageWidth(int position) {
		return 1.F;
	}

	/**
	 * Returns -1 for every object unless a subclass overrides it.
	 */
	public int getItemPosition(Object object) {
		return -1;
	}


	public CharSequence getPageTitle(int position) {
		return null;
	}

	public void onObserverChanged(DataSetObserver observer) {
		synchronized (this) {
		}
		return;
	}

	public void registerObserver(DataSetObserver observer) {
		this.observable.registerObserver(observer);
	}

	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	/**
	 * Nothing is saved by default, and restoreState ignores whatever it receives.
	 */
	public Parcelable saveState() {
		return null;
	}

	public void startUpdate(ViewGroup parent) {
		startView(parent);
	}

	public void setPrimaryItem(ViewGroup parent, int position, Object object) {
		setPrimaryView(parent, position, object);
	}

	@Deprecated
	public void setPrimaryView(View parent, int position, Object child) {
	}

	public void finishUpdate(ViewGroup parent) {
		finishView(parent);
	}
}
