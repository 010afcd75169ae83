/*
 * Keeps one card factory per integer type and forwards the host's lifecycle calls to each
 * registered factory. Factories are visited in HashMap order, which is unspecified, so no factory
 * can rely on running before another. Null factories are skipped.
 */
package com.didi.nav.driving.sdk.homeact;

import com.didi.nav.driving.sdk.homeact.factory.ICardFactory;

import java.util.HashMap;

public class ActCardFactoryManager {
    private HashMap<Integer, ICardFactory> typeMapping = new HashMap<>();

    public void preCreate(){
        for (int type : typeMapping.keySet()){
            ICardFactory factory = typeMapping.get(type);
            if(factory != null){
                factory.preCreate();
            }
        }
    }

    public void afterCreate(){
        for (int type : typeMapping.keySet()){
            ICardFactory factory = typeMapping.get(type);
            if(factory != null){
                factory.afterCreate();
            }
        }
    }

    public void onPause(){
        for (int type : typeMapping.keySet()){
            ICardFactory factory = typeMapping.get(type);
            if(factory != null){
                factory.onPause();
            }
        }
    }

    public void onResume(){
        for (int type : typeMapping.keySet()){
            ICardFactory factory = typeMapping.get(type);
            if(factory != null){
                factory.onResume();
            }
        }
    }

    /**
     * Returns null for a type that was never added or has been cleared.
     */
    public ICardFactory getCardFactory(int type){
        return typeMapping.get(type);
    }

    /**
     * Adding an existing type replaces its factory, and the old factory stops receiving lifecycle
     * calls.
     */
    public void addTypeMapping(int type, ICardFactory cardFactory){
        typeMapping.put(type, cardFactory);
    }

    public void clearTypeMapping(){
        typeMapping.clear();
    }
}
