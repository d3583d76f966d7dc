package com.evlario.content;

/**
 * The fruit of the corrupted trees. Its food is always edible and grants Opened Mind, as set where
 * it is registered.
 */
public class WisdomFruitItem extends DescribedItem {

    public WisdomFruitItem(Properties properties) {
        super(properties);
    }
}
