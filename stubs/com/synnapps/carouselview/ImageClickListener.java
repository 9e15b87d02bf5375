// Stand-in for the CarouselView library's ImageClickListener, which no registry serves: a tap on
// one page.
package com.synnapps.carouselview;

public interface ImageClickListener {

    void onClick(int position);
}
