/*
 * Plain holder for one world's display and unlock data, including its star total and the coin and
 * star costs of unlocking it. Setters assign without checks.
 */
package com.ralritec.libFKTZ;

@SuppressWarnings("unused")
public class GameWorld {
    private int _world;
    private int _orderNo;
    private int _lastID;
    private String _image;
    private int _star;
    /**
     * Shares its name with the world table's status column, which unlocking sets to 1.
     */
    private int _status;
    private int _unlockCoin;
    /**
     * Shares its name with the unlockstar column that unlockGameWorldByStar compares against the
     * total stars of all worlds.
     */
    private int _unlockStar;

    /**
     * The second parameter is lastID and the third is orderNo, the reverse of the field order, so
     * positional callers must follow this signature.
     */
    public GameWorld(int world, int lastID, int orderNo, String image, int star, int status, int unlockCoin, int unlockStar) {
        this._world = world;
        this._lastID = lastID;
        this._orderNo = orderNo;
        this._image = image;
        this._star = star;
        this._status = status;
        this._unlockCoin = unlockCoin;
        this._unlockStar = unlockStar;
    }

    public int getWorld() {
        return _world;
    }

    public void setWorld(int world) {
        this._world = world;
    }

    public int getOrderNo() {
        return _orderNo;
    }

    public void setOrderNo(int orderNo) {
        this._orderNo = orderNo;
    }

    public int getLastID() {
        return _lastID;
    }

    public void setLastID(int lastID) {
        this._lastID = lastID;
    }

    public String getImage() {
        return _image;
    }

    public void setImage(String image) {
        this._image = image;
    }

    public int getStar() {
        return _star;
    }

    public void setStar(int star) {
        this._star = star;
    }


    public int getStatus() {
        return _status;
    }

    public void setStatus(int status) {
        this._status = status;
    }

    public int getUnlockCoin() {
        return _unlockCoin;
    }

    public void setUnlockCoin(int unlockCoin) {
        this._unlockCoin = unlockCoin;
    }

    public int getUnlockStar() {
        return _unlockStar;
    }

    public void setUnlockStar(int unlockStar) {
        this._unlockStar = unlockStar;
    }

}
