/*
 * Process-wide registry of Priority objects by name; createPriority ignores its config argument
 * and returns the registered instance or null.
 */
package com.solritix.algorithm;

import com.solritix.util.Configuration;

import java.util.HashMap;

public class PriorityFactory {
private HashMap<String, Priority> m_RegisteredProducts = new HashMap<String, Priority>();
    
    private static PriorityFactory m_instance;
    
    /**
     * The constructor is public, so an instance made with new has its own map, separate from
     * getInstance.
     */
    public PriorityFactory() {}
    
	public static synchronized PriorityFactory getInstance() {
        if (m_instance == null)
        	m_instance = new PriorityFactory();
        return m_instance;
    }
	
    public void registerPriority(String prodID, Priority prodClass) {
        m_RegisteredProducts.put(prodID, prodClass);
    }
    
    public Priority createPriority(String productID, Configuration config) {
        return m_RegisteredProducts.get(productID);
    }
}
