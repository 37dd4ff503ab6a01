/*
 * Feeds achievement counters from play events. After each finished item it records completion
 * checks and keyword-category checks taken from the item's prompts, and each score award adds to a
 * star counter. Every check goes through goDBUpdateAchievement, which opens a new Database, adds
 * the count for the current gameWorld and closes it again, so each check is written at once rather
 * than batched. The checks read gameItem and gameWorld as they stand when goFinish or goAddScore
 * runs.
 */
package com.ralritec.libFKTZ;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AppPlayMenuPlayAchievement extends AppPlayMenuPlay {

    /**
     * Adds checkCount to the stored counter for checkType in the current world, which also
     * re-evaluates achievements of that type. Each call opens and closes its own connection, so
     * several checks in one finish cost several open and close cycles.
     */
    private void goDBUpdateAchievement(@NonNull String checkType, int checkCount) {
        Database db = new Database(this);
        db.updateAchievementCheck(gameWorld, checkType, checkCount);
        db.close();
        appDebug("add check type:" + checkType);
    }

    @Override
    public void goFinish() {
        // Base finish handling runs before the achievement checks, which read gameItem's status
        // fields.
        super.goFinish();
        goAchievementCheck();
    }

    /**
     * Credits up to twelve checks per finish: one when getStatusPlay is 1, one when getStatusOpen
     * is 0, and at most one for each of the ten keyword groups found in the prompts.
     */
    private void goAchievementCheck() {
        //check status
        if (gameItem.getStatusPlay() == 1) {
            goDBUpdateAchievement(getString(R.string.check_type_finish_prefect), 1);
        }
        // Keyword scanning happens only inside this branch, so an item whose getStatusOpen is not
        // 0 earns no category checks.
        if (gameItem.getStatusOpen() == 0) {
            goDBUpdateAchievement(getString(R.string.check_type_finish_no_help), 1);
            //check answer
            //1成语
            //2古语
            //3俗语 歇后语
            //4唐诗 宋词 诗词 诗句
            //5红楼梦 三国演义 西游记 水浒
            //6歌曲 剧集 电影 主演
            //7足球 世界杯 欧冠 NBA 英超
            //8风景 湖泊 瀑布 山峰
            //9事件 历史
            //10食物 菜名 饮料 甜品
            String strAll = gameItem._prompt_x + gameItem._prompt_y;
            appError("prompt：" + strAll);
            // The two prompts are joined so that a keyword in either one counts. find walks the
            // matches left to right, and the switch below maps each match to its group.
            Matcher matcherCategory = Pattern.compile("(成语|古语|俗语|歇后语|唐诗|宋词|诗词|诗句|红楼梦|三国演义|西游记|水浒|歌曲|剧集|电影|主演|足球|世界杯|欧冠|NBA|英超|风景|湖泊|瀑布|山峰|事件|历史|食物|菜名|饮料|甜品)").matcher(strAll);
            // One flag per group stops a group from being credited twice in the same finish. For
            // example, a prompt holding both 唐诗 and 宋词 adds 1 to the poem check, not 2.
            int add_check_type_1 = 0;
            int add_check_type_2 = 0;
            int add_check_type_3 = 0;
            int add_check_type_4 = 0;
            int add_check_type_5 = 0;
            int add_check_type_6 = 0;
            int add_check_type_7 = 0;
            int add_check_type_8 = 0;
            int add_check_type_9 = 0;
            int add_check_type_10 = 0;
            while (matcherCategory.find()) {
                switch (matcherCategory.group()) {
                    case "成语":
                        if (add_check_type_1 == 0) {
                            goDBUpdateAchievement(getString(R.string.check_type_chinese_chenyu), 1);
                            add_check_type_1 = 1;
                        }
                        break;
                    case "古语":
                        if (add_check_type_2 == 0) {
                            goDBUpdateAchievement(getString(R.string.check_type_chinese_guyu), 1);
                            add_check_type_2 = 1;
                        }
                        break;
                    case "俗语":
                    case "歇后语":
                        if (add_check_type_3 == 0) {
                            goDBUpdateAchievement(getString(R.string.check_type_chinese_shuyu), 1);
                            add_check_type_3 = 1;
                        }
                        break;
                    case "唐诗":
                    case "宋词":
                    case "诗词":
                    case "诗句":
                        if (add_check_type_4 == 0) {
                            goDBUpdateAchievement(getString(R.string.check_type_chinese_poem), 1);
                            add_check_type_4 = 1;
                        }
                        break;
                    case "红楼梦":
                    case "三国演义":
                    case "西游记":
                    case "水浒":
                        if (add_check_type_5 == 0) {
                            goDBUpdateAchievement(getString(R.string.check_type_chinese_famous), 1);
                            add_check_type_5 = 1;
                        }
                        break;
                    case "歌曲":
                    case "剧集":
                    case "电影":
                    case "主演":
                        if (add_check_type_6 == 0) {
                            goDBUpdateAchievement(getString(R.string.check_type_know_entertainment), 1);
                            add_check_type_6 = 1;
                        }
                        break;
                    case "足球":
                    case "世界杯":
                    case "欧冠":
                    case "NBA":
                    case "英超":
                        if (add_check_type_7 == 0) {
                            goDBUpdateAchievement(getString(R.string.check_type_know_sport), 1);
                            add_check_type_7 = 1;
                        }
                        break;
                    case "风景":
                    case "湖泊":
                    case "瀑布":
                    case "山峰":
                        if (add_check_type_8 == 0) {
                            goDBUpdateAchievement(getString(R.string.check_type_know_geo), 1);
                            add_check_type_8 = 1;
                        }
                        break;
                    case "事件":
                    case "历史":
                        if (add_check_type_9 == 0) {
                            goDBUpdateAchievement(getString(R.string.check_type_know_history), 1);
                            add_check_type_9 = 1;
                        }
                        break;
                    case "食物":
                    case "菜名":
                    case "饮料":
                    case "甜品":
                        if (add_check_type_10 == 0) {
                            goDBUpdateAchievement(getString(R.string.check_type_know_food), 1);
                            add_check_type_10 = 1;
                        }
                        break;
                    // Every alternative in the pattern has its own case, so this branch is reached
                    // only by a keyword added to the pattern without a matching case, and such a
                    // keyword is ignored.
                    default:
                        break;
                }
                // Logs every match, including repeats that the flags kept from being counted.
                appDebug("" + matcherCategory.group());
            }
        }
    }

    @Override
    public void goAddScore(int score) {
        // Each call adds exactly 1 to the "star" counter whatever score is, so the counter tracks
        // awards rather than points; goAddScore(3) still adds 1.
        super.goAddScore(score);
        //update achievement
        goDBUpdateAchievement("star", 1);
        // Runs after the counter write, for the current world and item.
        appUpdateNavBar(1, 1, gameWorld, gameID);
    }
}
