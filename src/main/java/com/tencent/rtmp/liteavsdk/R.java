package com.tencent.rtmp.liteavsdk;

public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int fill;
        public static final int none;

        static {
            fill = 2131296743;
            none = 2131297096;
        }
    }

    public static final class string {
        public static final int N_A;
        public static final int TrackType_audio;
        public static final int TrackType_metadata;
        public static final int TrackType_subtitle;
        public static final int TrackType_timedtext;
        public static final int TrackType_unknown;
        public static final int TrackType_video;
        public static final int VideoView_ar_16_9_fit_parent;
        public static final int VideoView_ar_4_3_fit_parent;
        public static final int VideoView_ar_aspect_fill_parent;
        public static final int VideoView_ar_aspect_fit_parent;
        public static final int VideoView_ar_aspect_wrap_content;
        public static final int VideoView_ar_match_parent;
        public static final int VideoView_error_button;
        public static final int VideoView_error_text_invalid_progressive_playback;
        public static final int VideoView_error_text_unknown;
        public static final int VideoView_player_AndroidMediaPlayer;
        public static final int VideoView_player_IjkExoMediaPlayer;
        public static final int VideoView_player_IjkMediaPlayer;
        public static final int VideoView_player_none;
        public static final int VideoView_render_none;
        public static final int VideoView_render_surface_view;
        public static final int VideoView_render_texture_view;
        public static final int a_cache;
        public static final int app_name;
        public static final int bit_rate;
        public static final int close;
        public static final int exit;
        public static final int fps;
        public static final int ijkplayer_dummy;
        public static final int load_cost;
        public static final int media_information;
        public static final int mi__selected_audio_track;
        public static final int mi__selected_subtitle_track;
        public static final int mi__selected_video_track;
        public static final int mi_bit_rate;
        public static final int mi_channels;
        public static final int mi_codec;
        public static final int mi_frame_rate;
        public static final int mi_language;
        public static final int mi_length;
        public static final int mi_media;
        public static final int mi_pixel_format;
        public static final int mi_player;
        public static final int mi_profile_level;
        public static final int mi_resolution;
        public static final int mi_sample_rate;
        public static final int mi_stream_fmt1;
        public static final int mi_type;
        public static final int recent;
        public static final int sample;
        public static final int seek_cost;
        public static final int seek_load_cost;
        public static final int settings;
        public static final int show_info;
        public static final int tcp_speed;
        public static final int toggle_player;
        public static final int toggle_ratio;
        public static final int toggle_render;
        public static final int tracks;
        public static final int v_cache;
        public static final int vdec;

        static {
            N_A = 2131820545;
            TrackType_audio = 2131820546;
            TrackType_metadata = 2131820547;
            TrackType_subtitle = 2131820548;
            TrackType_timedtext = 2131820549;
            TrackType_unknown = 2131820550;
            TrackType_video = 2131820551;
            VideoView_ar_16_9_fit_parent = 2131820552;
            VideoView_ar_4_3_fit_parent = 2131820553;
            VideoView_ar_aspect_fill_parent = 2131820554;
            VideoView_ar_aspect_fit_parent = 2131820555;
            VideoView_ar_aspect_wrap_content = 2131820556;
            VideoView_ar_match_parent = 2131820557;
            VideoView_error_button = 2131820558;
            VideoView_error_text_invalid_progressive_playback = 2131820559;
            VideoView_error_text_unknown = 2131820560;
            VideoView_player_AndroidMediaPlayer = 2131820561;
            VideoView_player_IjkExoMediaPlayer = 2131820562;
            VideoView_player_IjkMediaPlayer = 2131820563;
            VideoView_player_none = 2131820564;
            VideoView_render_none = 2131820565;
            VideoView_render_surface_view = 2131820566;
            VideoView_render_texture_view = 2131820567;
            a_cache = 2131820568;
            app_name = 2131820646;
            bit_rate = 2131820650;
            close = 2131820669;
            exit = 2131820694;
            fps = 2131820706;
            ijkplayer_dummy = 2131820742;
            load_cost = 2131820869;
            media_information = 2131820908;
            mi__selected_audio_track = 2131820909;
            mi__selected_subtitle_track = 2131820910;
            mi__selected_video_track = 2131820911;
            mi_bit_rate = 2131820912;
            mi_channels = 2131820913;
            mi_codec = 2131820914;
            mi_frame_rate = 2131820915;
            mi_language = 2131820916;
            mi_length = 2131820917;
            mi_media = 2131820918;
            mi_pixel_format = 2131820919;
            mi_player = 2131820920;
            mi_profile_level = 2131820921;
            mi_resolution = 2131820922;
            mi_sample_rate = 2131820923;
            mi_stream_fmt1 = 2131820924;
            mi_type = 2131820925;
            recent = 2131821611;
            sample = 2131821635;
            seek_cost = 2131821648;
            seek_load_cost = 2131821649;
            settings = 2131821655;
            show_info = 2131821656;
            tcp_speed = 2131821677;
            toggle_player = 2131821681;
            toggle_ratio = 2131821682;
            toggle_render = 2131821683;
            tracks = 2131821684;
            v_cache = 2131821720;
            vdec = 2131821721;
        }

        private string() {
        }
    }
}
