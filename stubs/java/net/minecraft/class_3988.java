/* Stand-in for Minecraft's MerchantEntity. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_3988 extends class_1297 {
    private final class_5819 random = new class_5819();
    private class_1916 offers;

    /** The offers, created and filled the first time they are asked for. */
    public class_1916 method_8264() {
        if (offers == null) {
            offers = new class_1916();
            method_7237();
        }
        return offers;
    }

    public boolean method_38069() {
        return false;
    }

    public class_5819 method_6051() {
        return random;
    }

    protected abstract void method_7237();

    /** Adds the offers of count distinct factories picked at random from the pool (all when it is no bigger). */
    protected void method_19170(class_1916 offers, class_3853.class_1652[] pool, int count) {
        List<class_3853.class_1652> factories = new ArrayList<>(List.of(pool));
        for (int i = 0; i < count && !factories.isEmpty(); i++) {
            class_1914 offer = factories.remove(random.method_43048(factories.size())).method_7246(this, random);
            if (offer != null) {
                offers.add(offer);
            }
        }
    }
}
