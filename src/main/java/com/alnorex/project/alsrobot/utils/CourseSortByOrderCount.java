/*
 * Orders Courses by getVideo_order_count, from highest to lowest, so that the most-ordered courses
 * sort first. Equal counts compare as 0, and a stable sort keeps their order.
 */
package com.alnorex.project.alsrobot.utils;

import com.alnorex.project.alsrobot.bean.Courses;

import java.util.Comparator;

public class CourseSortByOrderCount implements Comparator {

    public int compare(Object o1, Object o2) {
        Courses c1 = (Courses) o1;
        Courses c2 = (Courses) o2;

        if(c1.getVideo_order_count()<c2.getVideo_order_count()){
            return 1;
        }else if(c1.getVideo_order_count()>c2.getVideo_order_count()){
            return -1;
        }else{
            return 0;
        }
    }
}
