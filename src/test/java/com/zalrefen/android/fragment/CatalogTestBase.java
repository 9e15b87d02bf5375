package com.zalrefen.android.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrefen.android.DashBoardActivity;
import com.zalrefen.android.R;
import com.zalrefen.android.ShopTestBase;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import modules.base.FragmentBase;
import shopserver.ShopServer;

/** The paths into the catalog screens, as a guest and as the seed customer (signed in as the sign-in screens leave it). */
public abstract class CatalogTestBase extends ShopTestBase {

    protected DashBoardActivity asCustomer() {
        return (DashBoardActivity) signIn("1");
    }

    protected DashBoardActivity asGuest() {
        Activity welcome = launch();
        welcome.findViewById(R.id.buttonAsGuestUser).performClick();
        return next(welcome);
    }

    /** The screen on top of the dashboard, once its first load has answered. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T top(Activity a) {
        idle();
        Fragment f = ((DashBoardActivity) a).getSupportFragmentManager().findFragmentById(R.id.main_Container);
        waitFor(() -> !((FragmentBase) f).pDialog.isShowing());
        return (T) f;
    }

    /** Dashboard tile, then the n-th sub-category: the product list. */
    protected ProductFragment openProducts(DashBoardActivity a, int tile, int sub) {
        a.findViewById(tile).performClick();
        RecyclerView grid = top(a).getView().findViewById(R.id.recyclerView_Subcategory);
        waitFor(() -> grid.getChildCount() > sub);
        grid.getChildAt(sub).findViewById(R.id.cardView_Subcategory).performClick();
        return top(a);
    }

    protected RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.recyclerViewProduct);
    }

    protected String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Records one field of every request of the mode, which the server then answers as before. */
    @SuppressWarnings("unchecked")
    protected List<String> record(String mode, String field) throws Exception {
        Field modes = ShopServer.class.getDeclaredField("modes");
        modes.setAccessible(true);
        ShopServer.Mode real = ((Map<String, ShopServer.Mode>) modes.get(server)).get(mode);
        List<String> seen = new CopyOnWriteArrayList<>();
        server.mode(mode, q -> {
            seen.add(q.p(field));
            return real.run(q);
        });
        return seen;
    }

    /** The card at that position of a list, scrolled into view. */
    protected View card(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected String title(RecyclerView list, int position) {
        return text(card(list, position), R.id.tvProductName);
    }
}
