/*
 * Stand-in for the maker's licence library (ag.leonardo.licensefacade), which cannot be had. Its
 * licence service holds no licence and always refuses.
 */
package ag.leonardo.licensefacade.internal.model;

/**
 * The keys that encrypt case files, as the licence gives them; without a licence there are none.
 */
public final class EncryptionKeys
{
    private EncryptionKeys()
    {
    }

    public static EncryptionKeys empty()
    {
        return new EncryptionKeys();
    }
}
