// Stand-in for the Vhall UI library (com.vhall.uilibs.Param): who watches which Vhall room; passed as an Intent extra.
package com.vhall.uilibs;

import java.io.Serializable;

public class Param implements Serializable {

    public String userName;
    public String userVhallId;
    public String userCustomId;
    public String userAvatar;
    public String watchId;
}
