package com.google.firebase.icing;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int contact = 2131361966;
        public static final int date = 2131361990;
        public static final int demote_common_words = 2131361995;
        public static final int demote_rfc822_hostnames = 2131361996;
        public static final int email = 2131362076;
        public static final int html = 2131362205;
        public static final int icon_uri = 2131362214;
        public static final int index_entity_types = 2131362287;
        public static final int instant_message = 2131362290;
        public static final int intent_action = 2131362291;
        public static final int intent_activity = 2131362292;
        public static final int intent_data = 2131362293;
        public static final int intent_data_id = 2131362294;
        public static final int intent_extra_data = 2131362295;
        public static final int large_icon_uri = 2131362320;
        public static final int match_global_nicknames = 2131362376;
        public static final int omnibox_title_section = 2131362416;
        public static final int omnibox_url_section = 2131362417;
        public static final int plain = 2131362472;
        public static final int rfc822 = 2131362560;
        public static final int text1 = 2131362652;
        public static final int text2 = 2131362653;
        public static final int thing_proto = 2131362811;
        public static final int url = 2131362873;

        private id() {
        }
    }

    public static final class attr {
        public static final int allowShortcuts = 2130968622;
        public static final int contentProviderUri = 2130968786;
        public static final int corpusId = 2130968791;
        public static final int corpusVersion = 2130968792;
        public static final int defaultIntentAction = 2130968833;
        public static final int defaultIntentActivity = 2130968834;
        public static final int defaultIntentData = 2130968835;
        public static final int documentMaxAgeSecs = 2130968846;
        public static final int featureType = 2130968901;
        public static final int indexPrefixes = 2130969020;
        public static final int inputEnabled = 2130969027;
        public static final int noIndex = 2130969192;
        public static final int paramName = 2130969208;
        public static final int paramValue = 2130969209;
        public static final int perAccountTemplate = 2130969215;
        public static final int schemaOrgProperty = 2130969233;
        public static final int schemaOrgType = 2130969234;
        public static final int searchEnabled = 2130969239;
        public static final int searchLabel = 2130969242;
        public static final int sectionContent = 2130969244;
        public static final int sectionFormat = 2130969245;
        public static final int sectionId = 2130969246;
        public static final int sectionType = 2130969247;
        public static final int sectionWeight = 2130969248;
        public static final int semanticallySearchable = 2130969255;
        public static final int settingsDescription = 2130969256;
        public static final int sourceClass = 2130969271;
        public static final int subsectionSeparator = 2130969302;
        public static final int toAddressesSection = 2130969401;
        public static final int trimmable = 2130969413;
        public static final int userInputSection = 2130969429;
        public static final int userInputTag = 2130969430;
        public static final int userInputValue = 2130969431;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int AppDataSearch[] = new int[]{};
        public static final int Corpus_contentProviderUri = 0;
        public static final int Corpus_corpusId = 1;
        public static final int Corpus_corpusVersion = 2;
        public static final int Corpus_documentMaxAgeSecs = 3;
        public static final int Corpus_perAccountTemplate = 4;
        public static final int Corpus_schemaOrgType = 5;
        public static final int Corpus_semanticallySearchable = 6;
        public static final int Corpus_trimmable = 7;
        public static final int Corpus[] = new int[]{
                2130968786,
                2130968791,
                2130968792,
                2130968846,
                2130969215,
                2130969234,
                2130969255,
                2130969413
        };
        public static final int FeatureParam_paramName = 0;
        public static final int FeatureParam_paramValue = 1;
        public static final int FeatureParam[] = new int[]{
                2130969208,
                2130969209
        };
        public static final int GlobalSearchCorpus_allowShortcuts = 0;
        public static final int GlobalSearchCorpus[] = new int[]{
                2130968622
        };
        public static final int GlobalSearchSection_sectionContent = 0;
        public static final int GlobalSearchSection_sectionType = 1;
        public static final int GlobalSearchSection[] = new int[]{
                2130969244,
                2130969247
        };
        public static final int GlobalSearch_defaultIntentAction = 0;
        public static final int GlobalSearch_defaultIntentActivity = 1;
        public static final int GlobalSearch_defaultIntentData = 2;
        public static final int GlobalSearch_searchEnabled = 3;
        public static final int GlobalSearch_searchLabel = 4;
        public static final int GlobalSearch_settingsDescription = 5;
        public static final int GlobalSearch[] = new int[]{
                2130968833,
                2130968834,
                2130968835,
                2130969239,
                2130969242,
                2130969256
        };
        public static final int IMECorpus_inputEnabled = 0;
        public static final int IMECorpus_sourceClass = 1;
        public static final int IMECorpus_toAddressesSection = 2;
        public static final int IMECorpus_userInputSection = 3;
        public static final int IMECorpus_userInputTag = 4;
        public static final int IMECorpus_userInputValue = 5;
        public static final int IMECorpus[] = new int[]{
                2130969027,
                2130969271,
                2130969401,
                2130969429,
                2130969430,
                2130969431
        };
        public static final int SectionFeature_featureType = 0;
        public static final int SectionFeature[] = new int[]{
                2130968901
        };
        public static final int Section_indexPrefixes = 0;
        public static final int Section_noIndex = 1;
        public static final int Section_schemaOrgProperty = 2;
        public static final int Section_sectionFormat = 3;
        public static final int Section_sectionId = 4;
        public static final int Section_sectionWeight = 5;
        public static final int Section_subsectionSeparator = 6;
        public static final int Section[] = new int[]{
                2130969020,
                2130969192,
                2130969233,
                2130969245,
                2130969246,
                2130969248,
                2130969302
        };

        private styleable() {
        }
    }
}
