/*
 * Registry that maps a class key to a priority-ordered queue of Export entries, so several
 * providers can be registered for one type. Callers then fetch either the head entry's value or
 * every entry's value. A shared instance comes from getInstance, and registerExport must run
 * before the getters. When a key has no queue, the getters log an error and return null. Entries
 * are compared by getPriority, so the smallest number sits at the head.
 */
package com.baidu.common.composition;

import com.baidu.common.helper.LogHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;

public class CompositionContainer {

	public static final String TAG = CompositionContainer.class.getSimpleName();

	private static CompositionContainer sInstance = null;

	private Map<Class, Queue<Export>> mExportDefinition = new HashMap<>();

	private static Comparator<Export> comparator = new Comparator<Export>() {
		@Override
		public int compare(Export lhs, Export rhs) {
			// Ascending order by subtraction: priorities 1 and 5 give -4, so the export with
			// priority 1 is placed first.
			return lhs.getPriority() - rhs.getPriority();
		}
	};

	public static CompositionContainer getInstance() {
		if (sInstance == null) {
			synchronized (CompositionContainer.class) {
				if (sInstance == null) {
					sInstance = new CompositionContainer();
				}
			}
		}
		return sInstance;
	}

	public <T> void registerExport(Class<T> clazz, Export<T> exportDefinition) {

		Queue<Export> queue;

		if (mExportDefinition.containsKey(clazz)) {
			queue = mExportDefinition.get(clazz);
		} else {
			// The queue is created on the first registration for a key; later registrations for
			// that key join the same queue.
			queue = new PriorityQueue<>(3, comparator);
			mExportDefinition.put(clazz, queue);
		}

		queue.add(exportDefinition);
	}

	public <T> T getSingleExportValue(Class<T> clazz) {

		T instance = null;

		if (mExportDefinition.containsKey(clazz)) {

			// peek does not remove the head, so repeated calls return the value of the same
			// lowest-priority-number export.
			Export export = mExportDefinition.get(clazz).peek();

			instance = (T) export.getValue();

		} else {
			LogHelper.e(TAG, "Unresolve Composition:" + clazz.getSimpleName());
		}

		return instance;
	}

	public <T> List<T> getExportValues(Class<T> clazz) {

		List<T> list = null;

		Queue<Export> queue = mExportDefinition.get(clazz);

		if (queue != null && queue.size() > 0) {

			list = new ArrayList<>();

			// A PriorityQueue iterator visits elements in no guaranteed order, so only the head of
			// the returned list is sure to follow priority.
			Iterator<Export> iterator = queue.iterator();

			while (iterator.hasNext()) {
				Export export = iterator.next();
				list.add((T) export.getValue());
			}

		}

		if (list == null || list.isEmpty()) {
			LogHelper.e(TAG, "Unresolve Composition:" + clazz.getSimpleName());
		}

		return list;
	}

}
