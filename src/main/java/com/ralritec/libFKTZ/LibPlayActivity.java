/*
 * Empty abstract activity base; all behaviour is inherited from AppPlayMenuPlayAchievement.
 */
package com.ralritec.libFKTZ;

public abstract class LibPlayActivity extends AppPlayMenuPlayAchievement {

}
