/*
 * Callback contract with two hooks, OnClickRemove and OnImageSelect, each given an adapter row
 * position.
 */
package modules.adapter;

public interface OnRemoveItem {
    public void OnClickRemove(int position);
    public void OnImageSelect(int position);
}
