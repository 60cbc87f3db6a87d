// Stand-in for Play Games' leaderboards and achievements: each API client keeps its own boards'
// best scores and unlocked achievements, and the Intents that would open their screens carry them.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Unlike Play Games, which keeps scores and achievements on its servers, this stub keeps them in
 * memory per API client, holding only each board's highest score, and copies them into the
 * screens' Intents as extras.
 */
public final class Games {
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
    public static final String EXTRA_BEST_SCORE = "bestScore";
    public static final String EXTRA_UNLOCKED = "unlocked";

    private static final Map<GoogleApiClient, Map<String, Long>> bestScores = new WeakHashMap<>();
    private static final Map<GoogleApiClient, ArrayList<String>> unlocked = new WeakHashMap<>();

    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final AchievementsApi Achievements = new AchievementsApi();

    public static final class LeaderboardsApi {
        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            bestScores.computeIfAbsent(client, c -> new HashMap<>()).merge(leaderboardId, score, Math::max);
        }

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            Long best = bestScores.getOrDefault(client, Map.of()).get(leaderboardId);
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD")
                    .putExtra(EXTRA_LEADERBOARD_ID, leaderboardId)
                    .putExtra(EXTRA_BEST_SCORE, best == null ? 0 : best);
        }
    }

    public static final class AchievementsApi {
        public void unlock(GoogleApiClient client, String achievementId) {
            ArrayList<String> ids = unlocked.computeIfAbsent(client, c -> new ArrayList<>());
            if (!ids.contains(achievementId)) {
                ids.add(achievementId);
            }
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS").putStringArrayListExtra(EXTRA_UNLOCKED,
                    new ArrayList<>(unlocked.getOrDefault(client, new ArrayList<>())));
        }
    }
}
