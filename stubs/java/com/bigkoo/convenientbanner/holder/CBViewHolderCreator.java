/*
 * Stand-in for ConvenientBanner 2.x (com.bigkoo.convenientbanner.holder.CBViewHolderCreator).
 */
package com.bigkoo.convenientbanner.holder;

/** Makes a holder for each banner page. */
public interface CBViewHolderCreator<Holder> {

    Holder createHolder();
}
