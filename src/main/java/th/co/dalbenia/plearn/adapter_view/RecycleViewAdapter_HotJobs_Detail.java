/*
 * Declares an empty class with no fields or methods, so it binds nothing to any view.
 */
package th.co.dalbenia.plearn.adapter_view;

public class RecycleViewAdapter_HotJobs_Detail {
}
