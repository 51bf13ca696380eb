/*
 * Eleven text fields with a getter and setter for each, and a toString that prints them all.
 * NewsListMainAdapter reads Title as HTML, Date and Thumbnail.
 */
package com.obtenor.india.train.whereismytrain.objects;

/**
 * One news post as read from the news service, every field kept as text.
 */
public class NewsData {
    /**
     * Thumbnail must not be null, since the list adapter trims it before testing for blank; a
     * blank value shows the default image.
     */
    public String Id,Type,Slug,Url,Status,Title,Title_plain,Content,Excerpt,Date,Thumbnail;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getSlug() {
        return Slug;
    }

    public void setSlug(String slug) {
        Slug = slug;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTitle_plain() {
        return Title_plain;
    }

    public void setTitle_plain(String title_plain) {
        Title_plain = title_plain;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getExcerpt() {
        return Excerpt;
    }

    public void setExcerpt(String excerpt) {
        Excerpt = excerpt;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }

    /**
     * Content and Excerpt are printed whole, so the output can be long.
     */
    @Override
    public String toString() {
        return "NewsData{" +
                "Id='" + Id + '\'' +
                ", Type='" + Type + '\'' +
                ", Slug='" + Slug + '\'' +
                ", Url='" + Url + '\'' +
                ", Status='" + Status + '\'' +
                ", Title='" + Title + '\'' +
                ", Title_plain='" + Title_plain + '\'' +
                ", Content='" + Content + '\'' +
                ", Excerpt='" + Excerpt + '\'' +
                ", Date='" + Date + '\'' +
                ", Thumbnail='" + Thumbnail + '\'' +
                '}';
    }
}
