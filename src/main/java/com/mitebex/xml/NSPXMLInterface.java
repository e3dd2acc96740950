/*
 * Declares the contract for a server configuration that is one of six kinds: server, phone, pager,
 * email, fax and messaging. Each kind is selected by a setter and tested by an is-method. Device
 * channels are registered with a maximum count, paired with get...Max readers, and flagged
 * exhausted separately. doThis and isExhausted take integer type and device codes whose values
 * this interface does not define. Further members carry identity, cluster, version, state and an
 * active flag, and everything beyond the signatures rests with implementers.
 */
package com.mitebex.xml;

public interface NSPXMLInterface
{

    public abstract void setServerConfig();

    public abstract void setPhoneConfig();

    public abstract void setPagerConfig();

    public abstract void setEmailConfig();

    public abstract void setFaxConfig();

    public abstract void setMessagingConfig();

    public abstract boolean isServerConfig();

    public abstract boolean isPhoneConfig();

    public abstract boolean isPagerConfig();

    public abstract boolean isEmailConfig();

    public abstract boolean isFaxConfig();

    public abstract boolean isMessagingConfig();

    /**
     * setId and setCluster return a boolean, unlike the other setters, so an implementation can
     * report whether the value was taken; what counts as refused is not defined here.
     */
    public abstract boolean setId(String id);

    public abstract String getId();

    public abstract boolean setCluster(String cluster);

    public abstract String getCluster();

    public abstract void setVersion(String version);

    public abstract String getVersion();

    public abstract void setState(String state);

    public abstract String getState();

    /**
     * This boolean pair sits alongside the free-form setState and getState strings, and how the
     * two relate is left to implementations.
     */
    public abstract void setActive(boolean active);

    public abstract boolean isActive();

    /**
     * Among these flags only callin has a dedicated query, doCallin.
     */
    public abstract void setDoPhone(boolean flag);

    public abstract void setDoCallin(boolean flag);

    public abstract void setDoPager(boolean flag);

    public abstract void setDoEmail(boolean flag);

    public abstract void setDoFax(boolean flag);

    public abstract void setDoMessaging(boolean flag);

    public abstract boolean doCallin();

    /**
     * Each register method takes a maximum count for one device channel and pairs with the
     * get...Max method of the same channel name, twelve pairs in all.
     */
    public abstract void registerPhoneLine(int max);

    public abstract void registerPagerComm(int max);

    public abstract void registerPagerGSMComm(int max);

    public abstract void registerPagerNetwork(int max);

    public abstract void registerPagerVirtual(int max);

    public abstract void registerEmailSMTP(int max);

    public abstract void registerEmailMAPI(int max);

    public abstract void registerEmailVirtual(int max);

    public abstract void registerFaxMSService(int max);

    public abstract void registerFaxWinFaxPro(int max);

    public abstract void registerFaxVirtual(int max);

    public abstract void registerMessagingNetwork(int max);

    /**
     * doThis is overloaded, by type alone or by type and device, and isExhausted takes the same
     * pair of codes.
     */
    public abstract boolean doThis(int type);

    public abstract boolean doThis(int type, int device);

    public abstract int getPhoneLineMax();

    public abstract int getPagerCommMax();

    public abstract int getPagerGSMCommMax();

    public abstract int getPagerNetworkMax();

    public abstract int getPagerVirtualMax();

    public abstract int getEmailSMTPMax();

    public abstract int getEmailMAPIMax();

    public abstract int getEmailVirtualMax();

    public abstract int getFaxMSServiceMax();

    public abstract int getFaxWinFaxProMax();

    public abstract int getFaxVirtualMax();

    public abstract int getMessagingNetworkMax();

    /**
     * There is one exhausted setter for each of the twelve registered channels, and isExhausted,
     * keyed by integer type and device, is the only way to read the flag back.
     */
    public abstract void setPhoneLineResourceExhausted(boolean flag);

    public abstract void setPagerCommResourceExhausted(boolean flag);

    public abstract void setPagerGSMCommResourceExhausted(boolean flag);

    public abstract void setPagerNetworkResourceExhausted(boolean flag);

    public abstract void setPagerVirtualResourceExhausted(boolean flag);

    public abstract void setEmailSMTPResourceExhausted(boolean flag);

    public abstract void setEmailMAPIResourceExhausted(boolean flag);

    public abstract void setEmailVirtualResourceExhausted(boolean flag);

    public abstract void setFaxMSServiceResourceExhausted(boolean flag);

    public abstract void setFaxWinFaxProResourceExhausted(boolean flag);

    public abstract void setFaxVirtualResourceExhausted(boolean flag);

    public abstract void setMessagingNetworkResourceExhausted(boolean flag);

    /**
     * This flag pair is separate from setDoMessaging.
     */
    public abstract void setParsingMessaging(boolean flag);

    public abstract boolean isParsingMessaging();

    public abstract boolean isExhausted(int type, int device);
}
