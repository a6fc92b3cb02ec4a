// Stand-in for the MZBannerView library: only the members this app calls.
package com.zhouwei.mzbanner.holder;

/** Makes one view holder per banner page. */
public interface MZHolderCreator<VH extends MZViewHolder> {

    VH createViewHolder();
}
