package com.evlario.util;

/** Chance that an item appears in a crate/loot table, plus min/max quantity per roll. */
public record CrateDropInfo(double chance, int minCount, int maxCount)
{
    /**
     * Counts are clamped: (0.5, 0, 0) becomes (0.5, 1, 1), and (x, 3, 2) becomes (x, 3, 3).
     */
    public CrateDropInfo
    {
        if (minCount < 1)
        {
            minCount = 1;
        }
        if (maxCount < minCount)
        {
            maxCount = minCount;
        }
    }
}
