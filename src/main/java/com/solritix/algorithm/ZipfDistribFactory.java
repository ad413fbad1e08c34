/*
 * Fixes one skew when constructed; each create then builds a ZipfDistrib of the requested size and
 * seed with that skew.
 */
package com.solritix.algorithm;

class ZipfDistribFactory implements ProbabilityDistribFactory {

    private double skew;

    public ZipfDistribFactory(double skew){
        this.skew = skew;
    }
    @Override
    public ProbabilityDistribution create(int size, long seed){
        return new ZipfDistrib(size, skew, seed);
    }
}
