/*
 * Shows main categories as a list of image cards and reports a tapped card's category id to a
 * listener. The constructor keeps the list and builds one inflater from the context.
 * setLoadFragment attaches an optional click listener, and onBindViewHolder loads each card's
 * image and wires its tap to that listener.
 */
package modules.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalrefen.android.R;

import java.util.List;

import modules.bean.MainCategory;

public class HomeProduct_Adapter extends RecyclerView.Adapter<HomeProduct_Adapter.ViewHolder> {

    Context context;
    LayoutInflater inflater;
    List<MainCategory> mainCategoryList;

    public HomeProduct_Adapter(List<MainCategory> mainCategoryList, Context context) {
        this.mainCategoryList = mainCategoryList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Optional; while it is null, card taps do nothing.
     */
    LoadFragment loadFragment;

    public void setLoadFragment(LoadFragment loadFragment) {
        this.loadFragment = loadFragment;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_main_product_list,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // maincategory_image must hold a whole number as text, because Integer.valueOf throws
        // NumberFormatException otherwise. Glide treats the Integer as a drawable resource id and
        // shows the placeholder until the image loads.
        Glide.with(context).load(Integer.valueOf(mainCategoryList.get(position).maincategory_image)).apply(new RequestOptions().placeholder(R.drawable.nophotofound)).into(holder.imageViewHomeCategory);
        holder.cardView_Cateogory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id comes from the position captured when this row was bound.
                if(loadFragment!=null)
                    loadFragment.onclick(mainCategoryList.get(position).maincategory_id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mainCategoryList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewHomeCategory;
        CardView cardView_Cateogory;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageViewHomeCategory = itemView.findViewById(R.id.imageViewHomeCategory);
            cardView_Cateogory = itemView.findViewById(R.id.cardView_Cateogory);
        }
    }
}
