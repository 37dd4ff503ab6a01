/*
 * Plain holder for one achievement as seen from one world. It combines definition data from the
 * achievement table with that world's progress counter and reached status. Instances are built
 * from the joined query in getAchievementWorldList and written back through
 * updateAchievementRecord, which uses only world, index, count and status. Setters just assign,
 * and nothing here checks ranges or keeps count and status consistent.
 */
package com.ralritec.libFKTZ;

@SuppressWarnings("unused")
public class GameAchievement {
    private int _indexNumber;
    private int _orderNumber;
    private String _title;
    private String _subtitle;
    private String _image;
    private int _award;
    private String _checkType;
    private int _checkTarget;
    private int _world;
    /**
     * Running total for checkType in this world, copied from the check counter.
     */
    private int _checkCount;
    /**
     * Stays 0 until checkCount reaches checkTarget, then updateAchievementRecordCount sets it to
     * 1.
     */
    private int _status;

    /**
     * Sets only the two key fields, leaving every other int at 0 and every String null. That is
     * enough for updateAchievementRecord, but it would write checkCount 0 and status 0 unless
     * those setters are called first.
     */
    public GameAchievement(int indexNumber, int world) {
        this._indexNumber = indexNumber;
        this._world = world;
    }

    /**
     * Argument order matches the column order of the joined query in getAchievementWorldList.
     */
    public GameAchievement(int indexNumber, int orderNumber, String title, String subtitle, String image, int award,
                           String checkType, int checkTarget, int world, int checkCount, int status) {
        this._indexNumber = indexNumber;
        this._orderNumber = orderNumber;
        this._title = title;
        this._subtitle = subtitle;
        this._image = image;
        this._award = award;
        this._checkType = checkType;
        this._checkTarget = checkTarget;
        this._world = world;
        this._checkCount = checkCount;
        this._status = status;
    }

    public int getIndexNumber() {
        return _indexNumber;
    }

    public void setIndexNumber(int indexNumber) {
        this._indexNumber = indexNumber;
    }

    public int getOrderNumber() {
        return _orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this._orderNumber = orderNumber;
    }

    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        this._title = title;
    }

    public String getSubtitle() {
        return _subtitle;
    }

    public void setSubtitle(String subtitle) {
        this._subtitle = subtitle;
    }

    public String getImage() {
        return _image;
    }

    public void setImage(String image) {
        this._image = image;
    }

    public int getAward() {
        return _award;
    }

    public void setAward(int award) {
        this._award = award;
    }

    public String getCheckType() {
        return _checkType;
    }

    public void setCheckType(String checkType) {
        this._checkType = checkType;
    }

    public int getCheckTarget() {
        return _checkTarget;
    }

    public void setCheckTarget(int checkTarget) {
        this._checkTarget = checkTarget;
    }

    public int getWorld() {
        return _world;
    }

    public void setWorld(int world) {
        this._world = world;
    }

    public int getCheckCount() {
        return _checkCount;
    }

    public void setCheckCount(int checkCount) {
        this._checkCount = checkCount;
    }

    public int getStatus() {
        return _status;
    }

    public void setStatus(int status) {
        this._status = status;
    }
}
