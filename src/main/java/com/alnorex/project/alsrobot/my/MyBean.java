package com.alnorex.project.alsrobot.my;

import java.io.Serializable;

/**适配器的数据类*/
public class MyBean implements Serializable{
}
