/*
 * Binds Category records into cards that show a category image fetched from a URL built from the
 * category name and id, falling back to the name as text when the image cannot be loaded. The
 * Glide listener toggles which of the image view and the name text is visible, and each outcome
 * sets every view it touches, so a recycled holder ends up matching the result of its own latest
 * load. A card tap sends the category_id to an optional LoadFragment, read at tap time so it may
 * be set after binding.
 */
package modules.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zalrefen.android.R;

import java.util.List;

import modules.base.LogUtil;
import modules.bean.Category;
import modules.blu.ServerHelper;

public class SubcategoryAdapter extends RecyclerView.Adapter<SubcategoryAdapter.ViewHolder> {
    private LoadFragment loadFragment;
    private Context context;
    private List<Category> categoryList;
    private LayoutInflater inflater;

    public SubcategoryAdapter(List<Category> categoryList, Context context) {
        this.context = context;
        this.categoryList = categoryList;
        this.inflater = LayoutInflater.from(context);
    }

    public void setLoadFragment(LoadFragment loadFragment) {
        this.loadFragment = loadFragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_subcategory_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Recreated at every bind, so the id sent is that of the item at this bind's position.
        holder.cardView_Subcategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loadFragment != null) {
                    loadFragment.onclick(categoryList.get(position).category_id);
                }
            }
        });

        final Category category = categoryList.get(holder.getAdapterPosition());

        // spaces in the image file name are stored as underscores
        String ImagePath = (ServerHelper.Image_Path + category.category_name + "_" + category.category_id + ".png").replaceAll(" ", "_");
        LogUtil.debug("ImagePath===>" + ImagePath);

        // Shown per bind; both listener callbacks hide it.
        holder.imageViewLoadingGif.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(ImagePath)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On failure the image view is hidden and the category name is shown as
                        // text in its place.
                        holder.textViewCategoryName.setText(category.category_name);
                        holder.textViewCategoryName.setVisibility(View.VISIBLE);
                        holder.imageView_Subcategory.setVisibility(View.GONE);
                        holder.imageViewLoadingGif.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                    {
                        // On success the text is cleared and hidden and the image view made
                        // visible again, undoing a failure left by an earlier bind of this holder.
                        holder.textViewCategoryName.setText("");
                        holder.textViewCategoryName.setVisibility(View.GONE);
                        holder.imageView_Subcategory.setVisibility(View.VISIBLE);
                        holder.imageViewLoadingGif.setVisibility(View.GONE);
                        return false;
                    }

                })
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .into(holder.imageView_Subcategory);

    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView_Subcategory;
        ImageView imageViewLoadingGif;
        CardView cardView_Subcategory;
        TextView textViewCategoryName;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView_Subcategory = itemView.findViewById(R.id.imageView_Subcategory);
            imageViewLoadingGif = itemView.findViewById(R.id.imageViewLoadingGif);
            cardView_Subcategory = itemView.findViewById(R.id.cardView_Subcategory);
            textViewCategoryName = itemView.findViewById(R.id.textViewCategoryName);
        }
    }
}
