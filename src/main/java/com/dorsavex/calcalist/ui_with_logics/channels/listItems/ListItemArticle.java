/*
 * Holds one article's display and routing data for a list row, and carries it between screens as a
 * Parcelable. The public constructors chain from 23 to 24 to 29 arguments, each shorter one
 * filling in the later values itself. The eleven fields from linkType on are never set by a
 * constructor and are filled in afterwards through their setters. The Parcel constructor and
 * writeToParcel handle the base ListItem's data first, then every field in one fixed order, and
 * CREATOR is how Android rebuilds an instance from that stream. The remaining members are plain
 * getters and setters with no logic.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.listItems;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorsavex.calcalist.data_models.channels.ChannelItem;

/**
 * An article row of a list (and the article data handed to the gallery, podcast and video screens).
 * Built with 23, 24 or 29 values; the later ones default to false / null. Every field is parceled.
 */
public class ListItemArticle extends ListItem {

    private String title;
    private String imageLink;
    private String date;
    private String author;
    private String label;
    /**
     * labelColorId and labelColor are separate nullable values. Both are parceled with writeValue,
     * so a null survives the round trip instead of turning into 0.
     */
    private Integer labelColorId;
    private Integer labelColor;
    private String guid;
    private String link;
    private String externalUrl;
    private String videoUrl;
    private String dcPath;
    private String channelId;
    private String channelIdFromXML;
    /**
     * Parceled by enum constant name, not by ordinal, so reordering the enum's constants does not
     * change what is read back, but renaming one does (see the Parcel constructor).
     */
    private ChannelItem.SubPageType subPageType;
    private String desktopChannelId;
    private boolean shouldShowInterstitial;
    private boolean shouldShowStickyBanner;
    private boolean shouldShowVilon;
    private boolean shouldShowPreroll;
    private String unformattedDate;
    private boolean isJson;
    private boolean isJsonWithRelatedVideo;
    private boolean isVideo;
    private boolean isTopic;
    private boolean isLastItem;
    private String galleryItemTitle;
    private String galleryItemCredit;
    /**
     * From here on no constructor sets the fields: they start as null or false and change only
     * through their setters, yet they are still written to and read from the Parcel.
     */
    private String linkType;
    private String subtitle;
    private Integer lineColor;
    private boolean isFirstItem;
    private String conferenceDate;
    private String conferenceLocation;
    private String conferenceBottomText;
    private Integer conferenceColor;
    private boolean shouldCreateExoPlayer;
    private boolean isSelectedItem;
    private boolean isShareLayoutVisible;

    /**
     * This is the full constructor, and the two shorter ones end here. It only assigns, with no
     * null checks or validation, so a null String, Integer or enum argument is kept as given.
     */
    public ListItemArticle(int viewType,
            String title,
            String imageLink,
            String date,
            String author,
            String label,
            Integer labelColorId,
            Integer labelColor,
            String guid,
            String link,
            String externalUrl,
            String videoUrl,
            String dcPath,
            String channelId,
            String channelIdFromXML,
            ChannelItem.SubPageType subPageType,
            String desktopChannelId,
            boolean shouldShowInterstitial,
            boolean shouldShowStickyBanner,
            boolean shouldShowVilon,
            boolean shouldShowPreroll,
            String unformattedDate,
            boolean isJson,
            boolean isJsonWithRelatedVideo,
            boolean isVideo,
            boolean isTopic,
            boolean isLastItem,
            String galleryItemTitle,
            String galleryItemCredit) {
        // viewType is kept by the base ListItem, not by this class. The base's Parcel data also
        // comes before this class's fields (see writeToParcel).
        super(viewType);
        this.title = title;
        this.imageLink = imageLink;
        this.date = date;
        this.author = author;
        this.label = label;
        this.labelColorId = labelColorId;
        this.labelColor = labelColor;
        this.guid = guid;
        this.link = link;
        this.externalUrl = externalUrl;
        this.videoUrl = videoUrl;
        this.dcPath = dcPath;
        this.channelId = channelId;
        this.channelIdFromXML = channelIdFromXML;
        this.subPageType = subPageType;
        this.desktopChannelId = desktopChannelId;
        this.shouldShowInterstitial = shouldShowInterstitial;
        this.shouldShowStickyBanner = shouldShowStickyBanner;
        this.shouldShowVilon = shouldShowVilon;
        this.shouldShowPreroll = shouldShowPreroll;
        this.unformattedDate = unformattedDate;
        this.isJson = isJson;
        this.isJsonWithRelatedVideo = isJsonWithRelatedVideo;
        this.isVideo = isVideo;
        this.isTopic = isTopic;
        this.isLastItem = isLastItem;
        this.galleryItemTitle = galleryItemTitle;
        this.galleryItemCredit = galleryItemCredit;
    }

    /**
     * The shortest form passes isJsonWithRelatedVideo = false to the 24-argument constructor,
     * which fills in the rest. A call here therefore ends with isVideo, isTopic and isLastItem
     * false and with both gallery strings null.
     */
    public ListItemArticle(int viewType,
            String title,
            String imageLink,
            String date,
            String author,
            String label,
            Integer labelColorId,
            Integer labelColor,
            String guid,
            String link,
            String externalUrl,
            String videoUrl,
            String dcPath,
            String channelId,
            String channelIdFromXML,
            ChannelItem.SubPageType subPageType,
            String desktopChannelId,
            boolean shouldShowInterstitial,
            boolean shouldShowStickyBanner,
            boolean shouldShowVilon,
            boolean shouldShowPreroll,
            String unformattedDate,
            boolean isJson) {
        this(viewType, title, imageLink, date, author, label, labelColorId, labelColor, guid, link, externalUrl, videoUrl, dcPath, channelId, channelIdFromXML, subPageType, desktopChannelId, shouldShowInterstitial, shouldShowStickyBanner, shouldShowVilon, shouldShowPreroll, unformattedDate, isJson, false);
    }

    public ListItemArticle(int viewType,
            String title,
            String imageLink,
            String date,
            String author,
            String label,
            Integer labelColorId,
            Integer labelColor,
            String guid,
            String link,
            String externalUrl,
            String videoUrl,
            String dcPath,
            String channelId,
            String channelIdFromXML,
            ChannelItem.SubPageType subPageType,
            String desktopChannelId,
            boolean shouldShowInterstitial,
            boolean shouldShowStickyBanner,
            boolean shouldShowVilon,
            boolean shouldShowPreroll,
            String unformattedDate,
            boolean isJson,
            boolean isJsonWithRelatedVideo) {
        // Fills isVideo, isTopic and isLastItem with false and galleryItemTitle and
        // galleryItemCredit with null before handing over to the full constructor.
        this(viewType, title, imageLink, date, author, label, labelColorId, labelColor, guid, link, externalUrl, videoUrl, dcPath, channelId, channelIdFromXML, subPageType, desktopChannelId, shouldShowInterstitial, shouldShowStickyBanner, shouldShowVilon, shouldShowPreroll, unformattedDate, isJson, isJsonWithRelatedVideo, false, false, false, null, null);
    }

    /**
     * Rebuilds an instance by reading the fields in exactly the order writeToParcel writes them. A
     * Parcel holds no field names, so adding, removing or swapping a field on only one side shifts
     * every later read onto the wrong bytes.
     */
    protected ListItemArticle(Parcel in) {
        // The base class's data was written first, so it has to be read first before this class's
        // fields line up.
        super(in);
        title = in.readString();
        imageLink = in.readString();
        date = in.readString();
        author = in.readString();
        label = in.readString();
        // readValue pairs with writeValue: it returns null when null was written, and the cast
        // back to Integer keeps the field nullable.
        labelColorId = (Integer) in.readValue(Integer.class.getClassLoader());
        labelColor = (Integer) in.readValue(Integer.class.getClassLoader());
        guid = in.readString();
        link = in.readString();
        externalUrl = in.readString();
        videoUrl = in.readString();
        dcPath = in.readString();
        channelId = in.readString();
        channelIdFromXML = in.readString();
        String subPageTypeName = in.readString();
        // A null name means subPageType was null when it was written. Enum.valueOf throws
        // IllegalArgumentException for a name that is not a constant of ChannelItem.SubPageType,
        // so such a parcel fails here.
        subPageType = subPageTypeName == null ? null : ChannelItem.SubPageType.valueOf(subPageTypeName);
        desktopChannelId = in.readString();
        // Each boolean travels as one byte, 1 or 0, and any non-zero byte is read back as true.
        shouldShowInterstitial = in.readByte() != 0;
        shouldShowStickyBanner = in.readByte() != 0;
        shouldShowVilon = in.readByte() != 0;
        shouldShowPreroll = in.readByte() != 0;
        unformattedDate = in.readString();
        isJson = in.readByte() != 0;
        isJsonWithRelatedVideo = in.readByte() != 0;
        isVideo = in.readByte() != 0;
        isTopic = in.readByte() != 0;
        isLastItem = in.readByte() != 0;
        galleryItemTitle = in.readString();
        galleryItemCredit = in.readString();
        // The setter-only fields come last, in the same order as the bottom block of
        // writeToParcel.
        linkType = in.readString();
        subtitle = in.readString();
        lineColor = (Integer) in.readValue(Integer.class.getClassLoader());
        isFirstItem = in.readByte() != 0;
        conferenceDate = in.readString();
        conferenceLocation = in.readString();
        conferenceBottomText = in.readString();
        conferenceColor = (Integer) in.readValue(Integer.class.getClassLoader());
        shouldCreateExoPlayer = in.readByte() != 0;
        isSelectedItem = in.readByte() != 0;
        isShareLayoutVisible = in.readByte() != 0;
    }

    /**
     * Writes the base class's data, then each field in declaration order. Strings go through
     * writeString (null allowed), nullable Integers through writeValue, the enum as its name, and
     * booleans as one byte each. The Parcel constructor must mirror this sequence exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(imageLink);
        dest.writeString(date);
        dest.writeString(author);
        dest.writeString(label);
        dest.writeValue(labelColorId);
        dest.writeValue(labelColor);
        dest.writeString(guid);
        dest.writeString(link);
        dest.writeString(externalUrl);
        dest.writeString(videoUrl);
        dest.writeString(dcPath);
        dest.writeString(channelId);
        dest.writeString(channelIdFromXML);
        // Writing the name, or null, lets a null subPageType travel as a null string, where
        // calling name() on it directly would throw NullPointerException.
        dest.writeString(subPageType == null ? null : subPageType.name());
        dest.writeString(desktopChannelId);
        dest.writeByte((byte) (shouldShowInterstitial ? 1 : 0));
        dest.writeByte((byte) (shouldShowStickyBanner ? 1 : 0));
        dest.writeByte((byte) (shouldShowVilon ? 1 : 0));
        dest.writeByte((byte) (shouldShowPreroll ? 1 : 0));
        dest.writeString(unformattedDate);
        dest.writeByte((byte) (isJson ? 1 : 0));
        dest.writeByte((byte) (isJsonWithRelatedVideo ? 1 : 0));
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeByte((byte) (isTopic ? 1 : 0));
        dest.writeByte((byte) (isLastItem ? 1 : 0));
        dest.writeString(galleryItemTitle);
        dest.writeString(galleryItemCredit);
        dest.writeString(linkType);
        dest.writeString(subtitle);
        dest.writeValue(lineColor);
        dest.writeByte((byte) (isFirstItem ? 1 : 0));
        dest.writeString(conferenceDate);
        dest.writeString(conferenceLocation);
        dest.writeString(conferenceBottomText);
        dest.writeValue(conferenceColor);
        dest.writeByte((byte) (shouldCreateExoPlayer ? 1 : 0));
        dest.writeByte((byte) (isSelectedItem ? 1 : 0));
        dest.writeByte((byte) (isShareLayoutVisible ? 1 : 0));
    }

    /**
     * Android finds a Parcelable's creator through a public static field named CREATOR, so this
     * field's name, modifiers and type must stay as they are.
     */
    public static final Parcelable.Creator<ListItemArticle> CREATOR = new Parcelable.Creator<ListItemArticle>() {
        @Override
        public ListItemArticle createFromParcel(Parcel in) {
            return new ListItemArticle(in);
        }

        @Override
        public ListItemArticle[] newArray(int size) {
            // Used when an array of these is read from a Parcel. The slots start out null and are
            // filled in afterwards.
            return new ListItemArticle[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getDate() {
        return date;
    }

    public String getAuthor() {
        return author;
    }

    public String getLabel() {
        return label;
    }

    public Integer getLabelColorId() {
        return labelColorId;
    }

    public Integer getLabelColor() {
        return labelColor;
    }

    public String getGuid() {
        return guid;
    }

    public String getLink() {
        return link;
    }

    /**
     * Returns the same link field as getLink, with nothing prepended or resolved.
     */
    public String getFullLink() {
        return link;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getDcPath() {
        return dcPath;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelIdFromXML() {
        return channelIdFromXML;
    }

    public ChannelItem.SubPageType getSubPageType() {
        return subPageType;
    }

    public String getDesktopChannelId() {
        return desktopChannelId;
    }

    public boolean getShouldShowInterstitial() {
        return shouldShowInterstitial;
    }

    public boolean getShouldShowStickyBanner() {
        return shouldShowStickyBanner;
    }

    public boolean getShouldShowVilon() {
        return shouldShowVilon;
    }

    public boolean getShouldShowPreroll() {
        return shouldShowPreroll;
    }

    public String getUnformattedDate() {
        return unformattedDate;
    }

    public boolean isJson() {
        return isJson;
    }

    public boolean isJsonWithRelatedVideo() {
        return isJsonWithRelatedVideo;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public boolean isTopic() {
        return isTopic;
    }

    public boolean isLastItem() {
        return isLastItem;
    }

    public String getGalleryItemTitle() {
        return galleryItemTitle;
    }

    public String getGalleryItemCredit() {
        return galleryItemCredit;
    }

    public String getLinkType() {
        return linkType;
    }

    /**
     * The setters from here down change this instance in place. A copy that was already written to
     * a Parcel keeps the values it had at that moment.
     */
    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public Integer getLineColor() {
        return lineColor;
    }

    public void setLineColor(Integer lineColor) {
        this.lineColor = lineColor;
    }

    public boolean isFirstItem() {
        return isFirstItem;
    }

    public void setFirstItem(boolean isFirstItem) {
        this.isFirstItem = isFirstItem;
    }

    public String getConferenceDate() {
        return conferenceDate;
    }

    public void setConferenceDate(String conferenceDate) {
        this.conferenceDate = conferenceDate;
    }

    public String getConferenceLocation() {
        return conferenceLocation;
    }

    public void setConferenceLocation(String conferenceLocation) {
        this.conferenceLocation = conferenceLocation;
    }

    public String getConferenceBottomText() {
        return conferenceBottomText;
    }

    public void setConferenceBottomText(String conferenceBottomText) {
        this.conferenceBottomText = conferenceBottomText;
    }

    public Integer getConferenceColor() {
        return conferenceColor;
    }

    /**
     * conferenceColor, like lineColor and the two label colors, is a nullable Integer. A null is
     * stored and parceled as null rather than being replaced by a default.
     */
    public void setConferenceColor(Integer conferenceColor) {
        this.conferenceColor = conferenceColor;
    }

    public boolean getShouldCreateExoPlayer() {
        return shouldCreateExoPlayer;
    }

    /**
     * Only a flag: nothing in this class creates or holds a player.
     */
    public void setShouldCreateExoPlayer(boolean shouldCreateExoPlayer) {
        this.shouldCreateExoPlayer = shouldCreateExoPlayer;
    }

    public boolean isSelectedItem() {
        return isSelectedItem;
    }

    /**
     * isSelectedItem and isShareLayoutVisible are mutable row state. Because they are parceled,
     * they travel with the item when it is passed to another screen.
     */
    public void setSelectedItem(boolean isSelectedItem) {
        this.isSelectedItem = isSelectedItem;
    }

    public boolean isShareLayoutVisible() {
        return isShareLayoutVisible;
    }

    public void setShareLayoutVisible(boolean isShareLayoutVisible) {
        this.isShareLayoutVisible = isShareLayoutVisible;
    }

}
