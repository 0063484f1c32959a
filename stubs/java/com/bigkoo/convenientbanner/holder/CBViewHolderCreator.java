// Stand-in for ConvenientBanner's CBViewHolderCreator (library not served): only the members this app calls.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator {
    // Returns a Holder.
    Object createHolder();
}
