/*
 * Makes Weibull distributions by passing two doubles to WeibullDistrib; the interface's
 * size-and-seed create returns null instead.
 */
package com.solritix.algorithm;

class WeibullDistribFactory implements ProbabilityDistribFactory {

    public ProbabilityDistribution create(double alpha, double beta){
       return new WeibullDistrib(alpha, beta);
    }

    @Override
    public ProbabilityDistribution create(int param, long seed) {
        return null;
    }
}
