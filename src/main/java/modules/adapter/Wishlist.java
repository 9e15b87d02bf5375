/*
 * Callbacks through which adapters ask their host to add or remove wishlist entries.
 */
package modules.adapter;

import modules.bean.ProductList;

public interface Wishlist
{
    void addWishList(ProductList productList, float rating);

    void removeWishList(int deal_id);
}
