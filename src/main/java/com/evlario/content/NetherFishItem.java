package com.evlario.content;

/**
 * A fish caught in lava. Its food, with the Fire Resistance it gives, is set where it is registered.
 */
public class NetherFishItem extends DescribedItem {

    public NetherFishItem(Properties properties) {
        super(properties);
    }
}
