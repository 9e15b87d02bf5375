/*
 * Shows one editable row per BrandDetails during merchant sign-up, each with a brand-name field
 * and a logo loaded by Glide from brand_image. The list is kept by reference, so it must only
 * change together with the adapter's notifications. Text typed into a row is not written back to
 * the list anywhere in this class.
 */
package modules.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalrefen.android.R;

import java.util.List;

import modules.bean.BrandDetails;

public class BrandAddMerchantSignUpAdapter extends RecyclerView.Adapter<BrandAddMerchantSignUpAdapter.ViewHolder> {
    /**
     * The caller's list itself; its size is what getItemCount reports.
     */
    private List<BrandDetails> brandDetailsList;
    private LayoutInflater inflater;
    private Context context;

    public BrandAddMerchantSignUpAdapter(List<BrandDetails> brandDetailsList, Context context) {
        this.brandDetailsList = brandDetailsList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_addmorefield, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Reads the row through the holder's adapter position rather than the position parameter.
        BrandDetails brandDetails = brandDetailsList.get(holder.getAdapterPosition());
        // A row named "Add New Brand", in any letter case, is the blank entry, so its text is
        // cleared and it gets a hint instead of that label. brand_name must not be null.
        if(brandDetails.brand_name.equalsIgnoreCase("Add New Brand")){
            holder.edMerchantBrandName.setText("");
            holder.edMerchantBrandName.setHint("Enter Brand Name");
        }else {
            // Held rows are reused, so this branch must set the text again each time; otherwise a
            // recycled row would keep the previous brand's name.
            holder.edMerchantBrandName.setText(brandDetails.brand_name);
        }
        // Glide takes the image from brand_image in whatever form it holds and puts it in the
        // upload-logo view, so a reused row's old image is replaced.
        Glide.with(context).load(brandDetails.brand_image).into(holder.imageViewUploadLogoOfBrand);
    }

    @Override
    public int getItemCount() {
        return brandDetailsList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewUploadLogoOfBrand;
        EditText edMerchantBrandName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageViewUploadLogoOfBrand = itemView.findViewById(R.id.imageViewUploadLogoOfBrand);
            edMerchantBrandName = itemView.findViewById(R.id.edMerchantBrandName);
        }
    }

}
