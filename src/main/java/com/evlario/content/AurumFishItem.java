package com.evlario.content;

/**
 * A golden fish: food with no attached effect, as its registration says.
 */
public class AurumFishItem extends DescribedItem {

    public AurumFishItem(Properties properties) {
        super(properties);
    }
}
