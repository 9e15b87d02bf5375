/*
 * Supplies a ViewPager with one page per drawable resource id in images, loading each into an
 * ImageView through Glide with a placeholder. Pages are created in instantiateItem, matched to
 * their key object by identity in isViewFromObject, and removed in destroyItem. No pager state is
 * saved or restored.
 */
package modules.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalrefen.android.R;

public class SlidingImage_Adapter extends PagerAdapter {

    private int[] images;
    LayoutInflater inflater;
    Context context;


    public SlidingImage_Adapter(Context context, int[] images) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.images = images;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the layout that instantiateItem returned, so this removes exactly that
        // page's view.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The number of pages equals the length of the array, which is kept by reference from the
        // constructor.
        return images.length;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimges_layout, container, false);

        final ImageView imageView = imageLayout
                .findViewById(R.id.imgViewpager);

        // Glide loads the int as a resource id; nophotofound is shown until the load completes.
        Glide.with(context).load(images[position]).apply(new RequestOptions().placeholder(R.drawable.nophotofound)).into(imageView);

        // Index 0 puts the page first among the container's children. ViewPager positions pages
        // from its own records, so this child order doesn't decide which page appears where.
        container.addView(imageLayout, 0);

        // The page view itself serves as the key object that ViewPager passes back to
        // isViewFromObject and destroyItem.
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // True only for the very same object, since View does not override equals.
        return view.equals(object);
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
    }

    @Nullable
    @Override
    public Parcelable saveState() {
        // Returning null keeps no adapter state across configuration changes, and restoreState
        // above ignores whatever it is given.
        return null;
    }
}
