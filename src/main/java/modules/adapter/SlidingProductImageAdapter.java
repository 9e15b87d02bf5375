/*
 * Supplies a ViewPager with one page per image URL in the given list, each page built from a
 * layout holding an image view and a loading indicator. instantiateItem inflates the page, starts
 * an asynchronous Glide load for the URL at that position, adds the page to the container and
 * returns the page view itself as the key object. Because the view is the key, isViewFromObject
 * compares by equality and destroyItem casts the key back to a View to remove it. Page state is
 * neither saved nor restored.
 */
package modules.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zalrefen.android.R;

import java.util.ArrayList;

public class SlidingProductImageAdapter extends PagerAdapter {

    Context context;
    /**
     * Held by reference, so getCount follows the list's current size; a change in size needs
     * notifyDataSetChanged on this adapter before the pager next lays out.
     */
    ArrayList<String> product_image;
    LayoutInflater inflater;


    public SlidingProductImageAdapter(Context context,ArrayList<String> product_image) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.product_image = product_image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
    {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return product_image.size();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull final ViewGroup container, final int position)
    {
        // attachToRoot is false so the page is attached only once, by the addView call below.
        View imageLayout = inflater.inflate(R.layout.slidingproductdetailsimges_layout, container, false);
        final ImageView imageView = imageLayout.findViewById(R.id.imgViewpager);
        final ImageView imageViewLoadingIcon = imageLayout.findViewById(R.id.imageViewLoadingIcon);
        // Shown before the request starts; whichever listener callback fires hides it again.
        imageViewLoadingIcon.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(product_image.get(position))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        imageViewLoadingIcon.setVisibility(View.GONE);
                        // Returning false lets Glide go on to show the error drawable set in the
                        // options below.
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imageViewLoadingIcon.setVisibility(View.GONE);
                        // Returning false lets Glide put the drawable into the image view itself.
                        return false;
                    }
                })
                .apply(new RequestOptions().error(R.drawable.nophotofound))
                .into(imageView);

        container.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {}

    @Nullable
    @Override
    public Parcelable saveState() {
        // With null returned and restoreState empty, the pager keeps no adapter state across
        // recreation.
        return null;
    }
}
