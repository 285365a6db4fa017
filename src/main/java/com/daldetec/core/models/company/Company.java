package com.daldetec.core.models.company;

/**
 * Company as shown by the company chooser and edited by CompanyEditionActivity; logo holds a url
 * or, after a new picture is picked, a local file path.
 */
public class Company {

    /**
     * There is no setter for _id, so an edited copy gets the original's id only through the copy
     * constructor.
     */
    private String _id;
    private String name;
    private String email;
    private String domain;
    private String description;
    private String sector;
    private String logo;

    /**
     * Every field starts null. CompanyUtils.getDiff compares against this blank company when there
     * is no original.
     */
    public Company() {
    }

    /**
     * Copy of every field, so an edited copy can be compared with the original.
     */
    public Company(Company company) {
        // The fields are immutable Strings, so copying the references is enough: changing the
        // copy's fields never touches the original.
        _id = company._id;
        name = company.name;
        email = company.email;
        domain = company.domain;
        description = company.description;
        sector = company.sector;
        logo = company.logo;
    }

    public String getId() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Null means no sector chosen.
     */
    public void setSector(String sector) {
        this.sector = sector;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
