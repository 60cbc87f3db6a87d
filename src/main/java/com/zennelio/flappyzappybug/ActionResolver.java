/*
 * Lists the platform services the game can request: Play Games sign-in, score submission,
 * achievement unlocks, leaderboard and achievement screens, and an interstitial ad.
 */
package com.zennelio.flappyzappybug;

public interface ActionResolver {
    public boolean getSignedInGPGS();
    public void loginGPGS();
    public void submitScoreGPGS(int score);
    public void unlockAchievementGPGS(String achievementId);
    public void getLeaderboardbutton();
    public void getLeaderboardGPGS();
    public void getAchievementsGPGS();
    public void showOrLoadInterstital();
}
