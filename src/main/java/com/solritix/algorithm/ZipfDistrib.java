package com.solritix.algorithm;

import java.util.Random;

/**
 * Generate a zipfian distribution. Zipf's law can be defined concisely as: the frequency of any word is inversely
 * proportional to its rank.
 *
 * Ranking: based on the popularity of the input, rank is 1 for the maximum number.
 */
class ZipfDistrib implements ProbabilityDistribution {

    private Random rnd;

    private int size;   // size of the distribution(n)
    private double skew;  // the skew factor of the distribution(lambda)

    /**
     * Sum of 1/i^skew for i from 1 to size. With size 4 and skew 1 it is 1 + 0.5 + 0.333 + 0.25 =
     * 2.083.
     */
    private double bottom=0;

    /**
     * the constructor, initialize the distribution parameters
     * @param size : size of elements, i.e., the maximum rank value
     * @param skew : skew factor of the distribution, it is usually "1"
     * @param seed : seed of the random number generator
     */
    public ZipfDistrib(int size, double skew, long seed){
        rnd = new Random(seed);

        this.size = size;
        this.skew = skew;

        for(int i=1; i <= size; i++){
            this.bottom += (1/ Math.pow(i, this.skew));
        }
    }

    /**
     * set the seed of the random number that is used for randomly get a double within (0,1)
     * @param seed : seed of the random number generator
     */
    public void setSeed(long seed){
        // A fresh generator with the same seed replays the same sequence of draws.
        this.rnd = new Random(seed);
    }

    /**
     * Draw a random rank from the distribution by rejection sampling, the returned value is an int value.
     */

    @Override
    public int getNextDistVal() {
        int rank;

        // Proposes a uniform rank in [1, size] and keeps it with probability getProbability(rank).
        // For rank 2 in the example above that is 0.5 / 2.083 ≈ 0.24. Rank r is returned as r - 1.
        do{
            rank = rnd.nextInt(size) + 1;
        }
        while(rnd.nextDouble() >= (1.0 / Math.pow(rank, skew) / this.bottom));

        return rank - 1;
    }

    /**
     * get the probability of the rank-th sample in the distribution
     * @param rank : sample rank in the distribution
     * @return the probability
     */
    @Override
    public double getProbability(int rank){
        return (1.0 / Math.pow(rank, skew) / this.bottom);
    }
}
