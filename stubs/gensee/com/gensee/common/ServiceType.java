// Stand-in for the Gensee SDK (com.gensee.common.ServiceType): the kind of Gensee site.
package com.gensee.common;

public enum ServiceType {
    TRAINING
}
