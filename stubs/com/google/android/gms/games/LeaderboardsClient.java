// Stand-in for Google Play Games Services: keeps the best score of each leaderboard for the process,
// and its leaderboard screen intent names the leaderboard and carries that score.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
    public static final String EXTRA_BEST_SCORE = "bestScore";

    private static final Map<String, Long> bestScores = new HashMap<>();

    public void submitScore(String leaderboardId, long score) {
        synchronized (bestScores) {
            bestScores.merge(leaderboardId, score, Math::max);
        }
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        synchronized (bestScores) {
            Long best = bestScores.get(leaderboardId);
            if (best != null) {
                intent.putExtra(EXTRA_BEST_SCORE, best.longValue());
            }
        }
        return Tasks.forResult(intent);
    }
}
