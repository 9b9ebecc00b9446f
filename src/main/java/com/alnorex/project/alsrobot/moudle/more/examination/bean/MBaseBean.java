/*
 * Empty Serializable base type shared by the exam beans and adapters.
 */
package com.alnorex.project.alsrobot.moudle.more.examination.bean;

import java.io.Serializable;

public class MBaseBean implements Serializable {

}
