/*
 * Process-wide registry mapping a name to one shared comparator; createPriorityComparator returns
 * that registered object itself, or null for an unknown name.
 */
package com.solritix.algorithm;

import java.util.HashMap;

public class PriorityComparatorFactory {
	private HashMap<String, PriorityComparator> m_RegisteredProducts = new HashMap<String, PriorityComparator>();
    private static PriorityComparatorFactory m_instance;

    private PriorityComparatorFactory() {
    }

    /**
     * Lazily created under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized PriorityComparatorFactory getInstance() {
        if (m_instance == null)
            m_instance = new PriorityComparatorFactory();
        return m_instance;
    }

    public void registerPriorityComparator(String prodID, PriorityComparator prodClass) {
        m_RegisteredProducts.put(prodID, prodClass);
    }

    public PriorityComparator createPriorityComparator(String productID) {
        return m_RegisteredProducts.get(productID);
    }

}
