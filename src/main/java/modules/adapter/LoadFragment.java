/*
 * Callback that receives the id of a chosen category.
 */
package modules.adapter;

public interface LoadFragment {
    void onclick(String category_id);
}
