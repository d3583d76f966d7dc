package com.evlario.data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles migration of quest data between different versions.
 * This ensures backwards compatibility when quest requirements change.
 */
public class QuestMigrations {

    private static final Logger LOGGER = LoggerFactory.getLogger(QuestMigrations.class);

    // Current data version - increment when quest structure changes
    public static final int CURRENT_VERSION = 1;

    // Minimum supported version
    public static final int MIN_SUPPORTED_VERSION = 0;

    /**
     * Migrates a quest from an older version to the current version.
     * Returns the migrated quest, or the original if no migration needed.
     *
     * @param quest The quest to migrate
     * @param fromVersion The version the quest was saved with
     * @return The migrated quest
     */
    public static EldermanQuest migrateQuest(EldermanQuest quest, int fromVersion) {
        // A null quest passes straight through.
        if (quest == null) {
            return null;
        }

        // If already current version, no migration needed
        if (fromVersion >= CURRENT_VERSION) {
            return quest;
        }

        EldermanQuest migrated = quest;

        // Apply migrations in order from fromVersion to CURRENT_VERSION
        for (int v = fromVersion; v < CURRENT_VERSION; v++) {
            migrated = applyMigration(migrated, v);
        }

        return migrated;
    }

    /**
     * Applies a single version migration.
     *
     * @param quest The quest to migrate
     * @param fromVersion The version to migrate from
     * @return The migrated quest
     */
    private static EldermanQuest applyMigration(EldermanQuest quest, int fromVersion) {
        return switch (fromVersion) {
            case 0 -> migrateV0ToV1(quest);
            // Versions without a step pass through unchanged, so a new version needs a case only
            // when the data actually changes.
            default -> quest; // No migration needed
        };
    }

    /**
     * Migration from V0 to V1.
     *
     * Changes:
     * - Caps the fetch_obsidian requirement at 14
     * - If a player had saved progress beyond the new requirement, cap it
     */
    private static EldermanQuest migrateV0ToV1(EldermanQuest quest) {
        // Only migrate fetch_obsidian quests
        if (!"fetch_obsidian".equals(quest.questId())) {
            // Quests of every other id are left as saved.
            return quest;
        }

        int requiredAmount = quest.requiredAmount();
        int currentProgress = quest.currentProgress();

        // If the quest requires more than 14, update it
        if (requiredAmount > 14) {
            // Only requirements above 14 change, and progress is capped to match. For example, 20
            // required with 17 done becomes 14 of 14, while 10 done stays 10. All other fields are
            // copied as they are.
            LOGGER.info("Migrating fetch_obsidian quest: {} -> 14 required", requiredAmount);

            // Cap progress at new requirement
            int newProgress = Math.min(currentProgress, 14);

            // Create new quest with updated requirements
            return new EldermanQuest(
                    quest.questId(),
                    quest.type(),
                    quest.targetId(),
                    14,
                    newProgress,
                    quest.reputationReward(),
                    quest.coinReward(),
                    quest.acceptedTick(),
                    quest.itemRewardId(),
                    quest.itemRewardCount()
            );
        }

        return quest;
    }
}
